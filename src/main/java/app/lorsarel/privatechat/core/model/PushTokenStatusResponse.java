/*
 * Holds two flags for a push token, registered and unregistered, and converts them through
 * kotlinx.serialization with the nested $serializer. Both elements are optional and default to
 * false. deserialize collects a presence bit for each element it reads, and the constructor keeps
 * a value only when its bit is set. serialize writes a flag only when it is true, unless the
 * format asks for defaults, so an omitted flag reads back as false.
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

public final class PushTokenStatusResponse {
    public static final Companion Companion = new Companion();
    public final boolean registered;
    public final boolean unregistered;

    // Bits of i mark which fields were present; absent ones default to false.
    public PushTokenStatusResponse(int i, boolean registered, boolean unregistered) {
        // Example: input with only unregistered true gives mask 2, so registered is false and
        // unregistered is true. An empty object gives mask 0 and both flags are false.
        if ((i & 1) == 0) {
            this.registered = false;
        } else {
            this.registered = registered;
        }
        if ((i & 2) == 0) {
            this.unregistered = false;
        } else {
            this.unregistered = unregistered;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PushTokenStatusResponse)) {
            return false;
        }
        PushTokenStatusResponse pushTokenStatusResponse = (PushTokenStatusResponse) other;
        // Both flags must match for equality; other types give false.
        if (this.registered != pushTokenStatusResponse.registered || this.unregistered != pushTokenStatusResponse.unregistered) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // With Boolean.hashCode values of 1231 and 1237, registered true and unregistered false
        // gives 1231 * 31 + 1237 = 39398, while the reverse gives 1237 * 31 + 1231 = 39578, so the
        // order of the flags affects the hash.
        return Boolean.hashCode(this.unregistered) + (Boolean.hashCode(this.registered) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("PushTokenStatusResponse(registered=");
        sb.append(this.registered);
        sb.append(", unregistered=");
        sb.append(this.unregistered);
        sb.append(")");
        return sb.toString();
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Deprecated
    public static final class $serializer implements GeneratedSerializer {
        /**
         * Shared instance that Companion.serializer returns and the descriptor is built with.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("app.lorsarel.privatechat.core.model.PushTokenStatusResponse", INSTANCE, 2);
            // Index 0 is registered and index 1 is unregistered, matching constructor bits 1 and
            // 2; true makes both optional.
            serialDescriptor.addElement("registered", true);
            serialDescriptor.addElement("unregistered", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public final KSerializer[] childSerializers() {
            final BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            return new KSerializer[]{booleanSerializer, booleanSerializer};
        }

        @Override
        public final PushTokenStatusResponse deserialize(Decoder decoder) {
            final SerialDescriptor descriptor2 = descriptor;
            final CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            boolean z = true;
            // Holds registered; z2 below holds unregistered, and both start at the false default.
            boolean decodeBooleanElement = false;
            boolean z2 = false;
            // Despite its name, this is the presence mask passed to the constructor as i.
            int decodeElementIndex = 0;
            while (z) {
                int decodeElementIndex2 = beginStructure.decodeElementIndex(descriptor2);
                if (decodeElementIndex2 == -1) {
                    // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
                    z = false;
                } else if (decodeElementIndex2 == 0) {
                    decodeBooleanElement = beginStructure.decodeBooleanElement(descriptor2, 0);
                    decodeElementIndex |= 1;
                } else if (decodeElementIndex2 == 1) {
                    z2 = beginStructure.decodeBooleanElement(descriptor2, 1);
                    decodeElementIndex |= 2;
                } else {
                    // Any index other than 0 or 1 stops decoding with UnknownFieldException.
                    throw new UnknownFieldException(decodeElementIndex2);
                }
            }
            beginStructure.endStructure(descriptor2);
            // The values and the mask are passed in constructor order: mask, registered,
            // unregistered.
            return new PushTokenStatusResponse(decodeElementIndex, decodeBooleanElement, z2);
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, PushTokenStatusResponse pushTokenStatusResponse) {
            final boolean unregistered = pushTokenStatusResponse.unregistered;
            final boolean registered = pushTokenStatusResponse.registered;
            final SerialDescriptor descriptor2 = descriptor;
            final CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // Defaults (false) are only written when the format asks for them.
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 0) || registered) {
                // A false flag equals the default, so it is skipped unless the format asks for
                // defaults; the constructor restores false on reading back.
                beginStructure.encodeBooleanElement(descriptor2, 0, registered);
            }
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 1) || unregistered) {
                beginStructure.encodeBooleanElement(descriptor2, 1, unregistered);
            }
            // Closes the structure opened above; the encoder needs it after the last element.
            beginStructure.endStructure(descriptor2);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Untyped bridge; anything other than a PushTokenStatusResponse fails the cast with
            // ClassCastException.
            serialize(encoder, (PushTokenStatusResponse) value);
        }
    }
}
