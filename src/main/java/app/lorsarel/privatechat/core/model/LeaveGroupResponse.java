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

public final class LeaveGroupResponse {
    public static final Companion Companion = new Companion();
    public final boolean dissolved;
    public final boolean left;

    // Bits of i mark which fields were present; "left" defaults to true, "dissolved" to false.
    public LeaveGroupResponse(int i, boolean left, boolean dissolved) {
        // A missing "left" reads as true. The deserializer's starting value of false is therefore
        // ignored unless bit 1 is set.
        if ((i & 1) == 0) {
            this.left = true;
        } else {
            this.left = left;
        }
        if ((i & 2) == 0) {
            this.dissolved = false;
        } else {
            this.dissolved = dissolved;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LeaveGroupResponse)) {
            return false;
        }
        LeaveGroupResponse leaveGroupResponse = (LeaveGroupResponse) other;
        // Both flags must match; the presence bits are not kept, so defaulted and explicit values
        // compare equal.
        if (this.left != leaveGroupResponse.left || this.dissolved != leaveGroupResponse.dissolved) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines dissolved with left times 31; keep it in step with equals.
        return Boolean.hashCode(this.dissolved) + (Boolean.hashCode(this.left) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("LeaveGroupResponse(left=");
        sb.append(this.left);
        sb.append(", dissolved=");
        sb.append(this.dissolved);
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
            // Indices are 0 for left and 1 for dissolved, matching the constructor bits 1 and 2
            // and the serializer below.
            final o0_2 serialDescriptor = new o0_2("app.lorsarel.privatechat.core.model.LeaveGroupResponse", INSTANCE, 2);
            serialDescriptor.l("left", true);
            serialDescriptor.l("dissolved", true);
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
        public final LeaveGroupResponse deserialize(Decoder decoder) {
            final SerialDescriptor descriptor2 = descriptor;
            final a_2 beginStructure = decoder.a(descriptor2);
            boolean loop = true;
            int i = 0;
            // These starting values do not matter, because the constructor replaces any field
            // whose bit is unset.
            boolean left = false;
            boolean dissolved = false;
            while (loop) {
                int elementIndex = beginStructure.k(descriptor2);
                if (elementIndex == -1) {
                    loop = false;
                } else if (elementIndex == 0) {
                    left = beginStructure.c(descriptor2, 0);
                    i |= 1;
                } else if (elementIndex == 1) {
                    dissolved = beginStructure.c(descriptor2, 1);
                    i |= 2;
                } else {
                    // Any index other than 0 or 1 stops decoding without building an object.
                    Fail.unknownElement(elementIndex);
                    return null;
                }
            }
            beginStructure.m(descriptor2);
            return new LeaveGroupResponse(i, left, dissolved);
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, LeaveGroupResponse leaveGroupResponse) {
            final boolean dissolved = leaveGroupResponse.dissolved;
            final boolean left = leaveGroupResponse.left;
            final SerialDescriptor descriptor2 = descriptor;
            final n_2 beginStructure = encoder.a(descriptor2);
            // Defaults are only written when the format asks for them.
            if (beginStructure.x(descriptor2) || !left) {
                beginStructure.o(descriptor2, 0, left);
            }
            if (beginStructure.x(descriptor2) || dissolved) {
                beginStructure.o(descriptor2, 1, dissolved);
            }
            beginStructure.w(descriptor2);
        }

        @Override // j7.w_2
        public KSerializer[] typeParametersSerializers() {
            return m0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (LeaveGroupResponse) value);
        }
    }
}
