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

import cache.ItemCache;

import checks.Checks;

import codecs.ArrayCodec;
import codecs.ElementCodec;
import codecs.NullCodec;
import codecs.ObjectCodec;
import codecs.PrimitiveCodec;

import collections.ArrayUtils;

import compose.ComposeRuntime;
import compose.StatePolicy;

import descriptors.DescriptorBuilder;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKind;

import functions.Action;

import kotlinx.serialization.descriptors.SerialDescriptor;

import lang.UnitValue;

import org.webrtc.EglBase;

import paint.PaintStyle;

import serial.CollectionSerialAdapter;
import serial.ListSerialAdapter;
import serial.StringSerialAdapter;
import serial.ViewModelUnused;

import styles.StyleDefaults;

import text.StringUtils;

/**
 * Lazily supplies values selected by {@link #index}: initial UI states, serial descriptors and element serializers.
 */
public final class DtoSerializerProvider implements Action {
    /**
     * Selects what invoke returns; any index above 27, and any negative index, falls to the
     * default branch.
     */
    public final int index;

    /**
     * This constructor always selects index 10, the kotlin.Unit descriptor, and does not read its
     * argument.
     */
    public DtoSerializerProvider(ViewModelUnused ignored) {
        this.index = 10;
    }

    @Override
    public final Object invoke() {
        // The state cases call createState on every invoke, so a caller that needs one shared
        // state must keep the result. The codec cases return the shared INSTANCE objects.
        switch (index) {
            case 0:
                return ComposeRuntime.createState("", StatePolicy.DEFAULT);
            case 1:
                return ComposeRuntime.createState("", StatePolicy.DEFAULT);
            case 2:
                return ComposeRuntime.createState(null, StatePolicy.DEFAULT);
            case 3:
                return ComposeRuntime.createState(null, StatePolicy.DEFAULT);
            case 4:
                {
                    PaintStyle style = StyleDefaults.DEFAULT;
                    return UnitValue.INSTANCE;
                }
            case 5:
                return ComposeRuntime.createState(null, StatePolicy.DEFAULT);
            case 6:
                return ComposeRuntime.createState(null, StatePolicy.DEFAULT);
            case 7:
                return ComposeRuntime.createState(null, StatePolicy.DEFAULT);
            case 8:
                // The size is read at call time and returned boxed as an Integer.
                return ItemCache.ITEMS.size();
            case 9:
                return ComposeRuntime.createState(Boolean.FALSE, StatePolicy.DEFAULT);
            case 10:
                {
                    // descriptor for the "kotlin.Unit" object
                    DescriptorKind kind = DescriptorKind.OBJECT;
                    // An object kind with no element descriptors, so the descriptor gets zero
                    // element names.
                    SerialDescriptor[] descriptors = new SerialDescriptor[0];
                    DescriptorImpl descriptor = null;
                    // Blank names and the CLASS kind go to Checks.fail, and descriptor is left
                    // null in those branches if that call returns.
                    if (!StringUtils.isBlank("kotlin.Unit")) {
                        if (!kind.equals(DescriptorKind.CLASS)) {
                            DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                            descriptor = new DescriptorImpl("kotlin.Unit", kind, builder.elementNames.size(), ArrayUtils.asList(descriptors), builder);
                        } else {
                            Checks.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                        }
                    } else {
                        Checks.fail("Blank serial names are prohibited");
                    }
                    return descriptor;
                }
            case 11:
                return NullCodec.INSTANCE;
            case 12:
                return ArrayCodec.INSTANCE;
            case 13:
                return ObjectCodec.INSTANCE;
            case 14:
                return PrimitiveCodec.INSTANCE;
            case 15:
                return ElementCodec.INSTANCE;
            case 16:
                return ComposeRuntime.createState(Boolean.FALSE, StatePolicy.DEFAULT);
            case 17:
                // Each call creates a new EglBase, which the caller owns and must release().
                return EglBase.create();
            case 18:
                {
                    // Cases 18 to 27 and the default give element serializers for list fields:
                    // strings for the request and auth types, DTO serializers for responses.
                    AddGroupMembersRequest.Companion companion = AddGroupMembersRequest.Companion;
                    return new ListSerialAdapter(StringSerialAdapter.INSTANCE);
                }
            case 19:
                {
                    ApiErrorDetail.Companion companion = ApiErrorDetail.Companion;
                    return new ListSerialAdapter(StringSerialAdapter.INSTANCE);
                }
            case 20:
                {
                    AvatarUploadAuthResponse.Companion companion = AvatarUploadAuthResponse.Companion;
                    return new CollectionSerialAdapter(StringSerialAdapter.INSTANCE);
                }
            case 21:
                {
                    ChatMediaUploadAuthResponse.Companion companion = ChatMediaUploadAuthResponse.Companion;
                    return new CollectionSerialAdapter(StringSerialAdapter.INSTANCE);
                }
            case 22:
                {
                    ConversationDeltaSyncResponse.Companion companion = ConversationDeltaSyncResponse.Companion;
                    return new ListSerialAdapter(MessageDto.$serializer.INSTANCE);
                }
            // Case 23 returns the same serializer as case 22.
            case 23:
                {
                    ConversationDeltaSyncResponse.Companion companion = ConversationDeltaSyncResponse.Companion;
                    return new ListSerialAdapter(MessageDto.$serializer.INSTANCE);
                }
            case 24:
                {
                    ConversationsListResponse.Companion companion = ConversationsListResponse.Companion;
                    return new ListSerialAdapter(ConversationItemDto.$serializer.INSTANCE);
                }
            case 25:
                {
                    CreateGroupRequest.Companion companion = CreateGroupRequest.Companion;
                    return new ListSerialAdapter(StringSerialAdapter.INSTANCE);
                }
            case 26:
                {
                    DirectoryResponse.Companion companion = DirectoryResponse.Companion;
                    return new ListSerialAdapter(DirectoryMemberDto.$serializer.INSTANCE);
                }
            case 27:
                {
                    GroupInfoDto.Companion companion = GroupInfoDto.Companion;
                    return new ListSerialAdapter(GroupMemberDto.$serializer.INSTANCE);
                }
            // Covers every index from 28 up and every negative index.
            default:
                {
                    MessageHistoryResponse.Companion companion = MessageHistoryResponse.Companion;
                    return new ListSerialAdapter(MessageDto.$serializer.INSTANCE);
                }
        }
    }

    /**
     * The index is not range-checked; out-of-range values reach the default branch.
     */
    public DtoSerializerProvider(int paramInt) {
        this.index = paramInt;
    }

}
