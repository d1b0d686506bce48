/*
 * One Function1 whose id selects among unrelated small lambdas: Json configuration blocks,
 * extractors that turn DTOs into string ids, a descriptor-building block for the JSON element
 * kinds, a map-entry printer, a null test and a no-op. Each call works only on its argument and
 * casts it to the type its branch expects, so a wrong type throws ClassCastException.
 */
package app.data;

import app.auth.DtoSerializerProvider;
import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.lorsarel.privatechat.core.model.PendingOutboxItem;

import java.util.Collections;
import java.util.Map;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.internal.StringOpsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchFunction implements Function1 {
    /**
     * Fixed at construction; ids 0 to 15 have their own branch, and any other value gets the
     * default Json block.
     */
    public final int id;

    public SwitchFunction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object value) {
        switch(this.id) {
            case 0: {
                JsonBuilder json = (JsonBuilder)value;
                // getClass() serves as a null check: a null builder throws NullPointerException
                // here before any flag is set.
                json.getClass();
                // Ids 0, 1 and the default differ only in flags: 0 sets ignoreUnknownKeys and
                // coerceInputValues and clears explicitNulls, 1 sets only ignoreUnknownKeys, and
                // the default sets ignoreUnknownKeys and coerceInputValues but leaves explicitNulls
                // unchanged.
                json.setIgnoreUnknownKeys(true);
                json.setCoerceInputValues(true);
                json.setExplicitNulls(false);
                return Unit.INSTANCE;
            }
            case 1: {
                JsonBuilder json = (JsonBuilder)value;
                json.getClass();
                json.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            }
            case 2: {
                return ((MessageDto)value).getId();
            }
            case 3: {
                // For clientMessageId abc this returns outbox_abc.
                return MiscUtils.concat("outbox_", ((PendingOutboxItem)value).getClientMessageId());
            }
            case 4: {
                return MiscUtils.concat("add_", ((DirectoryMemberDto)value).getId());
            }
            case 5: {
                // Cases 5 to 8 all read a GroupMemberDto's userId and differ only in prefix: user
                // u1 yields u1, read_u1, del_u1 and pend_u1.
                return ((GroupMemberDto)value).getUserId();
            }
            case 6: {
                return MiscUtils.concat("read_", ((GroupMemberDto)value).getUserId());
            }
            case 7: {
                return MiscUtils.concat("del_", ((GroupMemberDto)value).getUserId());
            }
            case 8: {
                return MiscUtils.concat("pend_", ((GroupMemberDto)value).getUserId());
            }
            case 9: {
                return ((ConversationItemDto)value).getId();
            }
            case 10: {
                // Cases 10 and 11 are identical: both return the DirectoryMemberDto's id, without
                // the add_ prefix of case 4.
                return ((DirectoryMemberDto)value).getId();
            }
            case 11: {
                return ((DirectoryMemberDto)value).getId();
            }
            case 12: {
                // Registers the element descriptors of the JSON element kinds
                ClassSerialDescriptorBuilder descriptorBuilder = (ClassSerialDescriptorBuilder)value;
                descriptorBuilder.getClass();
                                // Each element is registered as required, since the last argument
                                // is false, with no annotations and in the order listed.
                                descriptorBuilder.element("JsonPrimitive", (SerialDescriptor) new DtoSerializerProvider(11).invoke(), Collections.emptyList(), false);
                                descriptorBuilder.element("JsonNull", (SerialDescriptor) new DtoSerializerProvider(12).invoke(), Collections.emptyList(), false);
                                descriptorBuilder.element("JsonLiteral", (SerialDescriptor) new DtoSerializerProvider(13).invoke(), Collections.emptyList(), false);
                                descriptorBuilder.element("JsonObject", (SerialDescriptor) new DtoSerializerProvider(14).invoke(), Collections.emptyList(), false);
                                descriptorBuilder.element("JsonArray", (SerialDescriptor) new DtoSerializerProvider(15).invoke(), Collections.emptyList(), false);
                return Unit.INSTANCE;
            }
            case 13: {
                Map.Entry entry = (Map.Entry)value;
                entry.getClass();
                String key = (String)entry.getKey();
                JsonElement element = (JsonElement)entry.getValue();
                StringBuilder builder = new StringBuilder();
                // The output is the key as written by StringOpsKt.printQuoted, then a colon, then the element's
                // own string form.
                StringOpsKt.printQuoted(builder, key);
                builder.append(':');
                // The element is appended through its toString, so key id and element 5 give
                // "id":5.
                builder.append(element);
                return builder.toString();
            }
            case 14: {
                // Returns Boolean true exactly when the argument is null and never throws.
                return value == null;
            }
            case 15: {
                ((Boolean)value).getClass();
                return Unit.INSTANCE;
            }
            default: {
                JsonBuilder json = (JsonBuilder)value;
                json.getClass();
                json.setIgnoreUnknownKeys(true);
                json.setCoerceInputValues(true);
                return Unit.INSTANCE;
            }
        }
    }
}
