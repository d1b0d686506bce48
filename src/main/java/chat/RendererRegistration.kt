package chat

// A renderer registered while its composable is shown; released when it leaves composition.
class RendererRegistration(private val onRelease: () -> Unit) {
    fun release() = onRelease()
}
