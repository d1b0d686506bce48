package app.lorsarel.privatechat.core.model

import kotlinx.serialization.KSerializer

/**
 * Typed view of the hand-written Java serializer, so Kotlin DTOs can hold a ConversationSyncStateDto.
 */
@Suppress("UNCHECKED_CAST")
object ConversationSyncStateDtoSerializer :
    KSerializer<ConversationSyncStateDto> by (ConversationSyncStateDto.`$serializer`.INSTANCE as KSerializer<ConversationSyncStateDto>)
