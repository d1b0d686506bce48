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

public final class PushTokenStatusResponse {
    public static final Companion Companion = new Companion();
    public final boolean registered;
    public final boolean unregistered;

    // Bits of i mark which fields were present; absent ones default to false.
    public PushTokenStatusResponse(int i, boolean registered, boolean unregistered) {
        // registered and unregistered are independent; nothing here stops both being true or both
        // being false.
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
        // Both flags must match; the presence bits are not kept, so defaulted and explicit false
        // compare equal.
        if (this.registered != pushTokenStatusResponse.registered || this.unregistered != pushTokenStatusResponse.unregistered) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines unregistered with registered times 31; keep it in step with equals.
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

    @c_2
    public static final class $serializer implements w_2 {
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            // Indices are 0 for registered and 1 for unregistered, matching the constructor bits 1
            // and 2. true marks each element optional.
            final o0_2 serialDescriptor = new o0_2("app.lorsarel.privatechat.core.model.PushTokenStatusResponse", INSTANCE, 2);
            serialDescriptor.l("registered", true);
            serialDescriptor.l("unregistered", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override // j7.w_2
        public final KSerializer[] childSerializers() {
            final f_2 booleanSerializer = f_2.a;
            return new KSerializer[]{booleanSerializer, booleanSerializer};
        }

        @Override
        public final PushTokenStatusResponse deserialize(Decoder decoder) {
            final SerialDescriptor descriptor2 = descriptor;
            final a_2 beginStructure = decoder.a(descriptor2);
            boolean z = true;
            boolean decodeBooleanElement = false;
            boolean z2 = false;
            int decodeElementIndex = 0;
            while (z) {
                int decodeElementIndex2 = beginStructure.k(descriptor2);
                if (decodeElementIndex2 == -1) {
                    z = false;
                } else if (decodeElementIndex2 == 0) {
                    decodeBooleanElement = beginStructure.c(descriptor2, 0);
                    // Bits are OR-ed, so either element may arrive first or alone.
                    decodeElementIndex |= 1;
                } else if (decodeElementIndex2 == 1) {
                    z2 = beginStructure.c(descriptor2, 1);
                    decodeElementIndex |= 2;
                } else {
                    // Any index other than 0 or 1 stops decoding without building an object.
                    Fail.unknownElement(decodeElementIndex2);
                    return null;
                }
            }
            beginStructure.m(descriptor2);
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
            final n_2 beginStructure = encoder.a(descriptor2);
            // Defaults (false) are only written when the format asks for them.
            if (beginStructure.x(descriptor2) || registered) {
                beginStructure.o(descriptor2, 0, registered);
            }
            if (beginStructure.x(descriptor2) || unregistered) {
                beginStructure.o(descriptor2, 1, unregistered);
            }
            beginStructure.w(descriptor2);
        }

        @Override // j7.w_2
        public KSerializer[] typeParametersSerializers() {
            return m0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (PushTokenStatusResponse) value);
        }
    }
}
