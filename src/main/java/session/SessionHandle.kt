package session

// A session resource held while its screen is shown; closed when it leaves composition.
class SessionHandle(private val onClose: () -> Unit) {
    fun close() = onClose()
}
