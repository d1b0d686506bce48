package mapper

/**
 * Shapes values for the socket handshake.
 */
object SocketHandshakeHeaders {
    /** The socket client takes each extra header as a list of values; this gives the single one. */
    fun headerValue(value: String): List<String> = listOf(value)
}
