/*
 * Carries one required flag, loggedOut, and converts it through kotlinx.serialization with the
 * nested $serializer. The descriptor marks the element as not optional. deserialize sets the mask
 * to 1 only when it reads the element, and the constructor throws through
 * throwMissingFieldException when that bit is missing, so input without loggedOut never produces
 * an object. serialize always writes the flag because there is no default to skip.
 */
package app.lorsarel.privatechat.core.model;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class LogoutResponse {
    public static final Companion Companion = new Companion();
    public final boolean loggedOut;

    // "loggedOut" is required; a missing field is reported through the descriptor.
    public LogoutResponse(int i, boolean loggedOut) {
        // Bit 1 must be set. Otherwise the mask, the required mask 1 and the descriptor go to
        // throwMissingFieldException instead of building the object.
        if (1 == (i & 1)) {
            this.loggedOut = loggedOut;
        } else {
            PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            // Java needs this branch to end abruptly so that the final field counts as definitely
            // assigned; if throwMissingFieldException returned instead of throwing, this line
            // would throw NullPointerException.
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
        // Equal only when the flags match; other types give false.
        if (this.loggedOut != ((LogoutResponse) other).loggedOut) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Follows Boolean.hashCode: 1231 for true, 1237 for false.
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

    @Deprecated
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("app.lorsarel.privatechat.core.model.LogoutResponse", INSTANCE, 1);
            // false makes loggedOut required, and the constructor's mask check enforces that.
            serialDescriptor.addElement("loggedOut", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        public final LogoutResponse deserialize(Decoder decoder) {
            final SerialDescriptor descriptor2 = descriptor;
            final CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            boolean z = true;
            boolean decodeBooleanElement = false;
            int decodeElementIndex = 0;
            while (z) {
                int decodeElementIndex2 = beginStructure.decodeElementIndex(descriptor2);
                if (decodeElementIndex2 == -1) {
                    z = false;
                } else if (decodeElementIndex2 == 0) {
                    decodeBooleanElement = beginStructure.decodeBooleanElement(descriptor2, 0);
                    // The mask is set rather than ORed because there is only one element; if the
                    // element repeats, the value is overwritten and the mask stays 1.
                    decodeElementIndex = 1;
                } else {
                    // Any index other than 0 stops decoding with UnknownFieldException.
                    throw new UnknownFieldException(decodeElementIndex2);
                }
            }
            beginStructure.endStructure(descriptor2);
            // For example, an empty object leaves the mask at 0 and the constructor throws, while
            // input with loggedOut false gives mask 1 and an object holding false.
            return new LogoutResponse(decodeElementIndex, decodeBooleanElement);
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, LogoutResponse logoutResponse) {
            final SerialDescriptor descriptor2 = descriptor;
            final CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // There is no shouldEncodeElementDefault check: a required element is written every
            // time, including when it is false.
            beginStructure.encodeBooleanElement(descriptor2, 0, logoutResponse.loggedOut);
            beginStructure.endStructure(descriptor2);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Untyped bridge; any other type fails the cast with ClassCastException.
            serialize(encoder, (LogoutResponse) value);
        }
    }
}
