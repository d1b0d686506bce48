// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc.audio;

import android.content.Context;

/** Microphone and speaker are routed by the host's AudioManager; this module holds no device. */
public class JavaAudioDeviceModule {
    public static class Builder {
        private Builder() {
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean useHardwareAcousticEchoCanceler) {
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public void release() {
    }
}
