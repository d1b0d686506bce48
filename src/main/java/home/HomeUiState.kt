/*
 * Holds the whole home screen state as one immutable value: tab, own profile, device name, the
 * conversation and directory lists, both search queries, progress and offline flags,
 * group-creation dialog state, a feedback message and the conversation open in a room. Every field
 * is a val, so new states are derived with copy or copyMasked rather than by changing fields.
 */
package home

import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.SelfUserDto

data class HomeUiState(
    val currentTab: HomeTab,
    val profile: SelfUserDto,
    val deviceName: String,
    val conversations: List<ConversationItemDto>,
    val directoryMembers: List<DirectoryMemberDto>,
    val chatSearchQuery: String,
    val directorySearchQuery: String,
    val isSyncing: Boolean,
    val isOffline: Boolean,
    val isSavingProfile: Boolean,
    val isUploadingAvatar: Boolean,
    val isCreateGroupOpen: Boolean,
    val isCreatingGroup: Boolean,
    val createGroupError: String?,
    val feedbackMessage: String?,
    val feedbackIsError: Boolean,
    val activeRoomConversation: ConversationItemDto?
) {
    /**
     * copyMasked takes every field but deviceName as a parameter, so the value 4 in the mask has
     * no matching argument. For each clear bit, a non-null field's argument goes through !!, so
     * passing null there throws. By contrast, createGroupError, feedbackMessage and
     * activeRoomConversation may be cleared with null. Example: mask 130943 (all of 0x1FFFF except
     * 128) keeps every field except isSyncing, which takes the given value.
     */
    companion object {
        /**
         * Copies [state]; each set bit of [mask] keeps that field (bit 0 = [currentTab], in
         * declaration order) and each clear bit takes the given value. [deviceName] (bit 2) is
         * always kept.
         */
        @JvmStatic
        fun copyMasked(
            state: HomeUiState, currentTab: HomeTab?, profile: SelfUserDto?,
            conversations: List<ConversationItemDto>?, directoryMembers: List<DirectoryMemberDto>?,
            chatSearchQuery: String?, directorySearchQuery: String?, isSyncing: Boolean, isOffline: Boolean,
            isSavingProfile: Boolean, isUploadingAvatar: Boolean, isCreateGroupOpen: Boolean,
            isCreatingGroup: Boolean, createGroupError: String?, feedbackMessage: String?,
            feedbackIsError: Boolean, activeRoomConversation: ConversationItemDto?, mask: Int,
        ): HomeUiState = HomeUiState(
            if (mask and 1 != 0) state.currentTab else currentTab!!,
            if (mask and 2 != 0) state.profile else profile!!,
            state.deviceName,
            if (mask and 8 != 0) state.conversations else conversations!!,
            if (mask and 16 != 0) state.directoryMembers else directoryMembers!!,
            if (mask and 32 != 0) state.chatSearchQuery else chatSearchQuery!!,
            if (mask and 64 != 0) state.directorySearchQuery else directorySearchQuery!!,
            if (mask and 128 != 0) state.isSyncing else isSyncing,
            if (mask and 256 != 0) state.isOffline else isOffline,
            if (mask and 512 != 0) state.isSavingProfile else isSavingProfile,
            if (mask and 1024 != 0) state.isUploadingAvatar else isUploadingAvatar,
            if (mask and 2048 != 0) state.isCreateGroupOpen else isCreateGroupOpen,
            if (mask and 4096 != 0) state.isCreatingGroup else isCreatingGroup,
            if (mask and 8192 != 0) state.createGroupError else createGroupError,
            if (mask and 16384 != 0) state.feedbackMessage else feedbackMessage,
            if (mask and 32768 != 0) state.feedbackIsError else feedbackIsError,
            if (mask and 65536 != 0) state.activeRoomConversation else activeRoomConversation,
        )
    }
}
