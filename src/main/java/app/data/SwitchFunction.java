package app.data;

import app.auth.DtoSerializerProvider;
import app.call.StringFormats;
import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.lorsarel.privatechat.core.model.PendingOutboxItem;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One function object whose behavior is chosen by id. Ids 0, 1, 15 and the default configure or
 * accept a value and return the unit value. The other ids map a model object to a string.
 */
public final class SwitchFunction implements Function1 {
    public final int id;

    public SwitchFunction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object value) {
        switch(this.id) {
            case 0: {
                k7.f_2 json = (k7.f_2)value;
                // getClass() acts as a null check here: a null argument throws
                // NullPointerException before any flag is set.
                json.getClass();
                // Ids 0, 1 and the default differ only in flags: 0 sets c and a and clears b, 1
                // sets only c, and the default sets c and a but leaves b unchanged.
                json.c = true;
                json.a = true;
                json.b = false;
                Unit unit0 = Unit.INSTANCE;
                return unit0;
            }
            case 1: {
                k7.f_2 json1 = (k7.f_2)value;
                json1.getClass();
                json1.c = true;
                Unit unit1 = Unit.INSTANCE;
                return unit1;
            }
            case 2: {
                return ((MessageDto)value).messageId;
            }
            case 3: {
                // The prefixes keep strings for different lists apart even when ids are equal. For
                // example, userId u1 gives "read_u1", "del_u1" and "pend_u1", while case 5 gives
                // plain "u1".
                return StringFormats.b("outbox_", ((PendingOutboxItem)value).id);
            }
            case 4: {
                return StringFormats.b("add_", ((DirectoryMemberDto)value).id);
            }
            case 5: {
                return ((GroupMemberDto)value).userId;
            }
            case 6: {
                return StringFormats.b("read_", ((GroupMemberDto)value).userId);
            }
            case 7: {
                return StringFormats.b("del_", ((GroupMemberDto)value).userId);
            }
            case 8: {
                return StringFormats.b("pend_", ((GroupMemberDto)value).userId);
            }
            case 9: {
                return ((ConversationItemDto)value).id;
            }
            case 10: {
                // Cases 10 and 11 return the same id. Change them together or split them on
                // purpose.
                return ((DirectoryMemberDto)value).id;
            }
            case 11: {
                return ((DirectoryMemberDto)value).id;
            }
            case 12: {
                // Registers the element descriptors of the JSON element kinds
                h7.a_2 descriptorBuilder = (h7.a_2)value;
                // The five names are registered in this order, each with a DtoSerializerProvider
                // id from 11 to 15. Keep each name paired with its id.
                descriptorBuilder.getClass();
                DtoSerializerProvider dtoSerializerProvider0 = new DtoSerializerProvider(11);
                h7.a_2.a(descriptorBuilder, "JsonPrimitive", new k7.k_2(dtoSerializerProvider0));
                DtoSerializerProvider dtoSerializerProvider1 = new DtoSerializerProvider(12);
                h7.a_2.a(descriptorBuilder, "JsonNull", new k7.k_2(dtoSerializerProvider1));
                DtoSerializerProvider dtoSerializerProvider2 = new DtoSerializerProvider(13);
                h7.a_2.a(descriptorBuilder, "JsonLiteral", new k7.k_2(dtoSerializerProvider2));
                DtoSerializerProvider dtoSerializerProvider3 = new DtoSerializerProvider(14);
                h7.a_2.a(descriptorBuilder, "JsonObject", new k7.k_2(dtoSerializerProvider3));
                DtoSerializerProvider dtoSerializerProvider4 = new DtoSerializerProvider(15);
                h7.a_2.a(descriptorBuilder, "JsonArray", new k7.k_2(dtoSerializerProvider4));
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            }
            case 13: {
                Map.Entry entry = (Map.Entry)value;
                entry.getClass();
                String s = (String)entry.getKey();
                kotlinx.serialization.json.b_2 element = (kotlinx.serialization.json.b_2)entry.getValue();
                StringBuilder stringBuilder0 = new StringBuilder();
                // The output is the key as written by l7.q_2.a, then a colon, then the element's
                // own string form.
                l7.q_2.a(stringBuilder0, s);
                stringBuilder0.append(':');
                stringBuilder0.append(element);
                String s1 = stringBuilder0.toString();
                return s1;
            }
            case 14: {
                // True only for null. Any non-null value, including false or an empty string,
                // gives false.
                return value == null;
            }
            case 15: {
                ((Boolean)value).getClass();
                Unit unit3 = Unit.INSTANCE;
                return unit3;
            }
            default: {
                k7.f_2 json2 = (k7.f_2)value;
                json2.getClass();
                json2.c = true;
                json2.a = true;
                Unit unit4 = Unit.INSTANCE;
                return unit4;
            }
        }
    }
}
