package app.lorsarel.privatechat.core.model;

import errors.Fail;

import i7.a_2;

import j7.f_2;
import j7.m0_2;
import j7.o0_2;
import j7.w_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import l7.n_2;

import y5.c_2;

public final class LogoutResponse {
    public static final Companion Companion = new Companion();
    public final boolean loggedOut;

    // "loggedOut" is required; a missing field is reported through the descriptor.
    public LogoutResponse(int i, boolean loggedOut) {
        // Bit 1 must be set. Otherwise the mask, the required mask 1 and the descriptor go to
        // m0_2.e instead of building the object.
        if (1 == (i & 1)) {
            this.loggedOut = loggedOut;
        } else {
            m0_2.e(i, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LogoutResponse)) {
            return false;
        }
        if (this.loggedOut != ((LogoutResponse) other).loggedOut) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(this.loggedOut);
    }

    public String toString() {
        return "LogoutResponse(loggedOut=" + this.loggedOut + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @c_2
    public static final class $serializer implements w_2 {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            final o0_2 serialDescriptor = new o0_2("app.lorsarel.privatechat.core.model.LogoutResponse", INSTANCE, 1);
            // false marks loggedOut as required, which is why the constructor checks bit 1 rather
            // than defaulting.
            serialDescriptor.l("loggedOut", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override // j7.w_2
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{f_2.a};
        }

        @Override
        public final LogoutResponse deserialize(Decoder decoder) {
            final SerialDescriptor descriptor2 = descriptor;
            final a_2 beginStructure = decoder.a(descriptor2);
            boolean z = true;
            boolean decodeBooleanElement = false;
            int decodeElementIndex = 0;
            while (z) {
                int decodeElementIndex2 = beginStructure.k(descriptor2);
                if (decodeElementIndex2 == -1) {
                    z = false;
                } else if (decodeElementIndex2 == 0) {
                    decodeBooleanElement = beginStructure.c(descriptor2, 0);
                    // With a single element the mask can only be 0 or 1, so it is set outright
                    // rather than OR-ed.
                    decodeElementIndex = 1;
                } else {
                    // Any index other than 0 stops decoding without building an object.
                    Fail.unknownElement(decodeElementIndex2);
                    return null;
                }
            }
            // Called before construction; the required-field check happens only after the whole
            // structure is read.
            beginStructure.m(descriptor2);
            return new LogoutResponse(decodeElementIndex, decodeBooleanElement);
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, LogoutResponse logoutResponse) {
            final SerialDescriptor descriptor2 = descriptor;
            final n_2 beginStructure = encoder.a(descriptor2);
            // Always written, because there is no default to skip and the reader requires it.
            beginStructure.o(descriptor2, 0, logoutResponse.loggedOut);
            beginStructure.w(descriptor2);
        }

        @Override // j7.w_2
        public KSerializer[] typeParametersSerializers() {
            return m0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (LogoutResponse) value);
        }
    }
}
