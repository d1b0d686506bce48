/*
 * Holds the result of leaving a group as two flags and converts it through kotlinx.serialization
 * with the nested $serializer. deserialize collects a presence bit per element and hands the bits
 * and values to the constructor, which supplies defaults for absent elements. left defaults to
 * true and dissolved to false. serialize mirrors those defaults: it omits left only when it is
 * true and dissolved only when it is false, unless the format asks for defaults, so an omitted
 * element reads back as the same value.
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

public final class LeaveGroupResponse {
    public static final Companion Companion = new Companion();
    public final boolean dissolved;
    public final boolean left;

    // Bits of i mark which fields were present; "left" defaults to true, "dissolved" to false.
    public LeaveGroupResponse(int i, boolean left, boolean dissolved) {
        // For example, an empty object gives mask 0, so left becomes true even though deserialize
        // passed false. Input holding only dissolved=true gives mask 2, which yields left true and
        // dissolved true.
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
        // Both flags must match for equality; any other type gives false.
        if (this.left != leaveGroupResponse.left || this.dissolved != leaveGroupResponse.dissolved) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // With Boolean.hashCode giving 1231 for true and 1237 for false, left true and dissolved
        // false hash to 1231 * 31 + 1237 = 39398.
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
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("app.lorsarel.privatechat.core.model.LeaveGroupResponse", INSTANCE, 2);
            // Index 0 is left and index 1 is dissolved, matching constructor bits 1 and 2; true
            // makes both optional.
            serialDescriptor.addElement("left", true);
            serialDescriptor.addElement("dissolved", true);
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
        public final LeaveGroupResponse deserialize(Decoder decoder) {
            final SerialDescriptor descriptor2 = descriptor;
            final CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            boolean loop = true;
            int i = 0;
            // This false is only a placeholder: when bit 1 is missing from i, the constructor
            // ignores it and uses true.
            boolean left = false;
            boolean dissolved = false;
            while (loop) {
                int elementIndex = beginStructure.decodeElementIndex(descriptor2);
                if (elementIndex == -1) {
                    loop = false;
                } else if (elementIndex == 0) {
                    left = beginStructure.decodeBooleanElement(descriptor2, 0);
                    i |= 1;
                } else if (elementIndex == 1) {
                    dissolved = beginStructure.decodeBooleanElement(descriptor2, 1);
                    i |= 2;
                } else {
                    // Indices other than 0 and 1 stop decoding with UnknownFieldException.
                    throw new UnknownFieldException(elementIndex);
                }
            }
            beginStructure.endStructure(descriptor2);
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
            final CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // Defaults are only written when the format asks for them.
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 0) || !left) {
                // Because true is the default for left, it is written only when it is false;
                // dissolved below is written only when it is true.
                beginStructure.encodeBooleanElement(descriptor2, 0, left);
            }
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 1) || dissolved) {
                beginStructure.encodeBooleanElement(descriptor2, 1, dissolved);
            }
            beginStructure.endStructure(descriptor2);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Untyped bridge; passing anything but a LeaveGroupResponse fails the cast.
            serialize(encoder, (LeaveGroupResponse) value);
        }
    }
}
