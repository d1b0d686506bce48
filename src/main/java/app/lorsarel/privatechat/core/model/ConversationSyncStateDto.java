/*
 * Holds five sequence counters for one conversation and converts them to and from any
 * kotlinx.serialization format through the nested $serializer. deserialize reads elements in
 * whatever order the decoder reports them and records each one it sees as a bit in a mask. It then
 * passes the mask and the values to the constructor, which zeroes every counter whose bit is
 * clear. serialize writes the same five elements by index and skips a counter of 0 unless the
 * format asks for defaults, so writing an object and reading it back gives equal fields.
 */
package app.lorsarel.privatechat.core.model;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeEncoder;

import app.data.MiscUtils;

/**
 * Every field is final and set once in the constructor, and equals, hashCode and toString all
 * cover the same five fields.
 */
public final class ConversationSyncStateDto {
    /**
     * Its serializer() returns $serializer.INSTANCE, so callers need not name the nested class.
     */
    public static final Companion Companion = new Companion();
    public final long lastSequence;
    public final long myLastDeliveredSequence;
    public final long myLastReadSequence;
    public final long peerLastDeliveredSequence;
    public final long peerLastReadSequence;

    // Bits of i mark which fields were present; absent ones default to 0.
    public ConversationSyncStateDto(int i, long lastSequence, long myLastDeliveredSequence, long myLastReadSequence, long peerLastDeliveredSequence, long peerLastReadSequence) {
        // Bit 1 stands for element 0 (lastSequence), bit 2 for element 1, and so on up to bit 16
        // for element 4. For example, a mask of 17 keeps lastSequence and peerLastReadSequence and
        // sets the other three to 0, whatever values were passed for them.
        if ((i & 1) == 0) {
            this.lastSequence = 0L;
        } else {
            this.lastSequence = lastSequence;
        }
        if ((i & 2) == 0) {
            this.myLastDeliveredSequence = 0L;
        } else {
            this.myLastDeliveredSequence = myLastDeliveredSequence;
        }
        if ((i & 4) == 0) {
            this.myLastReadSequence = 0L;
        } else {
            this.myLastReadSequence = myLastReadSequence;
        }
        if ((i & 8) == 0) {
            this.peerLastDeliveredSequence = 0L;
        } else {
            this.peerLastDeliveredSequence = peerLastDeliveredSequence;
        }
        if ((i & 16) == 0) {
            this.peerLastReadSequence = 0L;
        } else {
            this.peerLastReadSequence = peerLastReadSequence;
        }
    }

    /**
     * Equal only when all five counters match; null or any other type fails the instanceof check
     * and gives false.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConversationSyncStateDto)) {
            return false;
        }
        ConversationSyncStateDto conversationSyncStateDto = (ConversationSyncStateDto) other;
        if (this.lastSequence != conversationSyncStateDto.lastSequence || this.myLastDeliveredSequence != conversationSyncStateDto.myLastDeliveredSequence || this.myLastReadSequence != conversationSyncStateDto.myLastReadSequence || this.peerLastDeliveredSequence != conversationSyncStateDto.peerLastDeliveredSequence || this.peerLastReadSequence != conversationSyncStateDto.peerLastReadSequence) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts from Long.hashCode(lastSequence) * 31 and passes each partial result, with the
        // next field and 31, through MiscUtils.combineLongHash in declaration order. It then adds
        // Long.hashCode(peerLastReadSequence). It reads the same five fields that equals compares.
        return Long.hashCode(this.peerLastReadSequence) + MiscUtils.combineLongHash(this.peerLastDeliveredSequence, MiscUtils.combineLongHash(this.myLastReadSequence, MiscUtils.combineLongHash(this.myLastDeliveredSequence, Long.hashCode(this.lastSequence) * 31, 31), 31), 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ConversationSyncStateDto(lastSequence=");
        sb.append(this.lastSequence);
        sb.append(", myLastDeliveredSequence=");
        sb.append(this.myLastDeliveredSequence);
        sb.append(", myLastReadSequence=");
        sb.append(this.myLastReadSequence);
        sb.append(", peerLastDeliveredSequence=");
        sb.append(this.peerLastDeliveredSequence);
        sb.append(", peerLastReadSequence=");
        sb.append(this.peerLastReadSequence);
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
         * The single shared instance; the descriptor is built with it, and Companion.serializer
         * returns it.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final int $stable;
        /**
         * Built once in the static block and then shared by deserialize, serialize and
         * getDescriptor.
         */
        private static final SerialDescriptor descriptor;

        static {
            $stable = 8;
            // Element indices 0 to 4 follow the order of the addElement calls below. deserialize, serialize
            // and the constructor bits all depend on that order, so reorder all of them together.
            // The count 5 must equal the number of addElement calls.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("app.lorsarel.privatechat.core.model.ConversationSyncStateDto", INSTANCE, 5);
            // The second argument, true, marks each element optional, so input may omit it and the
            // constructor then supplies 0.
            serialDescriptor.addElement("lastSequence", true);
            serialDescriptor.addElement("myLastDeliveredSequence", true);
            serialDescriptor.addElement("myLastReadSequence", true);
            serialDescriptor.addElement("peerLastDeliveredSequence", true);
            serialDescriptor.addElement("peerLastReadSequence", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public final KSerializer[] childSerializers() {
            final LongSerializer longSerializer = LongSerializer.INSTANCE;
            // One LongSerializer per element, in descriptor index order; the array length must
            // match the five addElement calls.
            return new KSerializer[]{longSerializer, longSerializer, longSerializer, longSerializer, longSerializer};
        }

        @Override
        public final ConversationSyncStateDto deserialize(Decoder decoder) {
            final SerialDescriptor descriptor2 = descriptor;
            // The structure opened here is closed by endStructure after the loop, which lets the
            // decoder finish the object.
            final CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            long lastSequence = 0;
            long myLastDeliveredSequence = 0;
            long myLastReadSequence = 0;
            long peerLastDeliveredSequence = 0;
            long peerLastReadSequence = 0;
            // Gains one bit per element read, in the same layout the constructor tests.
            int i = 0;
            boolean loop = true;
            while (loop) {
                final int elementIndex = beginStructure.decodeElementIndex(descriptor2);
                // -1 is CompositeDecoder.DECODE_DONE, which the decoder returns once no elements
                // remain.
                if (elementIndex == -1) {
                    loop = false;
                } else if (elementIndex == 0) {
                    lastSequence = beginStructure.decodeLongElement(descriptor2, 0);
                    i |= 1;
                } else if (elementIndex == 1) {
                    myLastDeliveredSequence = beginStructure.decodeLongElement(descriptor2, 1);
                    i |= 2;
                } else if (elementIndex == 2) {
                    myLastReadSequence = beginStructure.decodeLongElement(descriptor2, 2);
                    i |= 4;
                } else if (elementIndex == 3) {
                    peerLastDeliveredSequence = beginStructure.decodeLongElement(descriptor2, 3);
                    i |= 8;
                } else if (elementIndex != 4) {
                    // Any index outside 0 to 4 stops decoding with UnknownFieldException, carrying
                    // the index.
                    throw new UnknownFieldException(elementIndex);
                } else {
                    peerLastReadSequence = beginStructure.decodeLongElement(descriptor2, 4);
                    i |= 16;
                }
            }
            beginStructure.endStructure(descriptor2);
            // The locals start at 0, so a counter that was not read is 0 either way; the mask
            // still tells the constructor which ones were present.
            return new ConversationSyncStateDto(i, lastSequence, myLastDeliveredSequence, myLastReadSequence, peerLastDeliveredSequence, peerLastReadSequence);
        }

        @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Copies all five fields first, then writes them by index inside one structure.
         */
        public final void serialize(Encoder encoder, ConversationSyncStateDto conversationSyncStateDto) {
            final long peerLastReadSequence = conversationSyncStateDto.peerLastReadSequence;
            final long peerLastDeliveredSequence = conversationSyncStateDto.peerLastDeliveredSequence;
            final long myLastReadSequence = conversationSyncStateDto.myLastReadSequence;
            final long myLastDeliveredSequence = conversationSyncStateDto.myLastDeliveredSequence;
            final long lastSequence = conversationSyncStateDto.lastSequence;
            final SerialDescriptor descriptor2 = descriptor;
            final CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // Defaults (0) are only written when the format asks for them.
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 0) || lastSequence != 0L) {
                // For example, a lastSequence of 0 is left out unless the format wants defaults.
                // On reading back, bit 1 stays clear and the constructor restores 0, so the round
                // trip still yields an equal object.
                beginStructure.encodeLongElement(descriptor2, 0, lastSequence);
            }
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 1) || myLastDeliveredSequence != 0L) {
                beginStructure.encodeLongElement(descriptor2, 1, myLastDeliveredSequence);
            }
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 2) || myLastReadSequence != 0L) {
                beginStructure.encodeLongElement(descriptor2, 2, myLastReadSequence);
            }
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 3) || peerLastDeliveredSequence != 0L) {
                beginStructure.encodeLongElement(descriptor2, 3, peerLastDeliveredSequence);
            }
            if (beginStructure.shouldEncodeElementDefault(descriptor2, 4) || peerLastReadSequence != 0L) {
                beginStructure.encodeLongElement(descriptor2, 4, peerLastReadSequence);
            }
            // Closes the structure opened by encoder.beginStructure above.
            beginStructure.endStructure(descriptor2);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface method; a value of any other type fails the cast
            // with ClassCastException.
            serialize(encoder, (ConversationSyncStateDto) value);
        }
    }
}
