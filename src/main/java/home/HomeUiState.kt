package home

import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.SelfUserDto

/**
 * Home screen state. Every field is a val, so each update replaces the whole object through copy
 * rather than changing it in place.
 */
data class HomeUiState(
    val currentTab: HomeTab,
    val profile: SelfUserDto,
    val deviceName: String,
    val conversations: List<ConversationItemDto>,
    val directoryMembers: List<SearchResponseDto>,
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
)
