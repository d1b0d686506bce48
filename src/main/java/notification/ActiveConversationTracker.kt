package notification

/**
 * The conversation the user has open, process-wide, so its messages raise no notification.
 */
object ActiveConversationTracker {
    @JvmField
    @Volatile
    var activeConversationId: String? = null
}
