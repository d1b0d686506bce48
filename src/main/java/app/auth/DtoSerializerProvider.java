/*
 * Acts as a no-argument function whose result is chosen by an integer index fixed when the
 * instance is built. Low indices give fresh Compose snapshot states using structural equality.
 * Some indices give serial descriptors for the kotlin.Unit object and the JSON element types, and
 * one creates an EGL context. Indices from 18 up give list or set serializers with string or
 * nested DTO elements. In the state, EGL, JsonLiteral and collection-serializer cases each invoke
 * call builds a new object, so a caller that needs one shared value must keep the first result.
 */
package app.auth;

import app.lorsarel.privatechat.core.model.AddGroupMembersRequest;
import app.lorsarel.privatechat.core.model.ApiErrorDetail;
import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse;
import app.lorsarel.privatechat.core.model.ChatMediaUploadAuthResponse;
import app.lorsarel.privatechat.core.model.ConversationDeltaSyncResponse;
import app.lorsarel.privatechat.core.model.ConversationItemDto;
import app.lorsarel.privatechat.core.model.ConversationsListResponse;
import app.lorsarel.privatechat.core.model.CreateGroupRequest;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;
import app.lorsarel.privatechat.core.model.DirectoryResponse;
import app.lorsarel.privatechat.core.model.GroupInfoDto;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import app.lorsarel.privatechat.core.model.MessageDto;
import app.lorsarel.privatechat.core.model.MessageHistoryResponse;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.drawscope.Fill;

import app.ui.connection.OnboardingScreenKt;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

import org.webrtc.EglBase;

/**
 * Lazily supplies values selected by {@link #index}: initial UI states, serial descriptors and element serializers.
 */
public final class DtoSerializerProvider implements Function0 {
    /**
     * Selects the branch taken in invoke and never changes after construction, so one instance
     * always returns the same kind of value.
     */
    public final int index;

    /**
     * The serializer argument is not stored and the index is fixed at 10, so invoke on this
     * instance builds the kotlin.Unit object descriptor.
     */
    public DtoSerializerProvider(ObjectSerializer ignored) {
        this.index = 10;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            // Cases 0 and 1 start an empty-text state; 2, 3, 5, 6 and 7 start a state holding
            // null; 9 and 16 start one holding false. Under the structural policy, writing a value
            // equal to the current one is not treated as a change, so readers are not invalidated
            // by it.
            case 0:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 1:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 2:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 3:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 4:
                {
                    Fill style = Fill.INSTANCE;
                    // This case returns Unit rather than a state or descriptor, so a caller
                    // receives no usable value from it.
                    return Unit.INSTANCE;
                }
            case 5:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 6:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 7:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 8:
                // The page count is read again on each call and returned as a boxed Integer.
                return OnboardingScreenKt.getOnboardingPages().size();
            case 9:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 10:
                {
                    // descriptor for the "kotlin.Unit" object
                    StructureKind.OBJECT kind = StructureKind.OBJECT.INSTANCE;
                    // This empty array becomes the descriptor's empty type-parameter list.
                    SerialDescriptor[] descriptors = new SerialDescriptor[0];
                    SerialDescriptorImpl descriptor = null;
                    // Blank names and the CLASS kind throw IllegalArgumentException.
                    if (!StringsKt.isBlank("kotlin.Unit")) {
                        if (!kind.equals(StructureKind.CLASS.INSTANCE)) {
                            ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder("kotlin.Unit");
                            // The element count comes from the builder, which has no elements
                            // added, so the descriptor reports zero elements.
                            descriptor = new SerialDescriptorImpl("kotlin.Unit", kind, builder.getElementNames$kotlinx_serialization_core().size(), ArraysKt.toList(descriptors), builder);
                        } else {
                            throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                        }
                    } else {
                        throw new IllegalArgumentException("Blank serial names are prohibited");
                    }
                    // The value is non-null here, because both other branches throw before
                    // reaching this line.
                    return descriptor;
                }
            case 11:
                // Cases 11, 12, 14 and 15 forward the descriptor of the matching JSON element
                // serializer singleton.
                return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 12:
                return JsonNullSerializer.INSTANCE.getDescriptor();
            case 13:
                // Unlike the neighbouring cases, this builds a new primitive STRING descriptor
                // named after JsonLiteral on every call.
                return SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING.INSTANCE);
            case 14:
                return JsonObjectSerializer.INSTANCE.getDescriptor();
            case 15:
                return JsonArraySerializer.INSTANCE.getDescriptor();
            case 16:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 17:
                // Creates a new EGL context on each call; the caller owns the returned EglBase and
                // is responsible for releasing it.
                return EglBase.create();
            case 18:
                {
                    // Cases 18 through 27 and the default each reference a DTO companion and
                    // return a collection serializer. The elements are strings, or they use the
                    // serializer of a nested DTO such as MessageDto or GroupMemberDto.
                    AddGroupMembersRequest.Companion companion = AddGroupMembersRequest.Companion;
                    return new ArrayListSerializer(StringSerializer.INSTANCE);
                }
            case 19:
                {
                    ApiErrorDetail.Companion companion = ApiErrorDetail.Companion;
                    return new ArrayListSerializer(StringSerializer.INSTANCE);
                }
            case 20:
                {
                    AvatarUploadAuthResponse.Companion companion = AvatarUploadAuthResponse.Companion;
                    // LinkedHashSetSerializer decodes into a set, so a repeated string is kept
                    // once, in the order it was first seen.
                    return new LinkedHashSetSerializer(StringSerializer.INSTANCE);
                }
            case 21:
                {
                    ChatMediaUploadAuthResponse.Companion companion = ChatMediaUploadAuthResponse.Companion;
                    return new LinkedHashSetSerializer(StringSerializer.INSTANCE);
                }
            case 22:
                {
                    ConversationDeltaSyncResponse.Companion companion = ConversationDeltaSyncResponse.Companion;
                    // Cases 22 and 23 return equivalent MessageDto list serializers under the same
                    // response companion.
                    return new ArrayListSerializer(MessageDto.Companion.serializer());
                }
            case 23:
                {
                    ConversationDeltaSyncResponse.Companion companion = ConversationDeltaSyncResponse.Companion;
                    return new ArrayListSerializer(MessageDto.Companion.serializer());
                }
            case 24:
                {
                    ConversationsListResponse.Companion companion = ConversationsListResponse.Companion;
                    return new ArrayListSerializer(ConversationItemDto.Companion.serializer());
                }
            case 25:
                {
                    CreateGroupRequest.Companion companion = CreateGroupRequest.Companion;
                    return new ArrayListSerializer(StringSerializer.INSTANCE);
                }
            case 26:
                {
                    DirectoryResponse.Companion companion = DirectoryResponse.Companion;
                    return new ArrayListSerializer(DirectoryMemberDto.Companion.serializer());
                }
            case 27:
                {
                    GroupInfoDto.Companion companion = GroupInfoDto.Companion;
                    return new ArrayListSerializer(GroupMemberDto.Companion.serializer());
                }
            // Every index above 27, and any negative index, lands here and gets a MessageDto list
            // serializer.
            default:
                {
                    MessageHistoryResponse.Companion companion = MessageHistoryResponse.Companion;
                    return new ArrayListSerializer(MessageDto.Companion.serializer());
                }
        }
    }

    /**
     * Accepts any int without a range check. Values outside 0 to 27 behave like the default case.
     */
    public DtoSerializerProvider(int paramInt) {
        this.index = paramInt;
    }

}
