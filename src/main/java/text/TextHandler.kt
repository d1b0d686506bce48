package text

/**
 * Takes each text a flow emits; EffectCollector kind 1 hands every value to it.
 */
fun interface TextHandler {
    fun onText(text: String)

    companion object {
        @JvmStatic
        fun handle(handler: TextHandler, text: String) = handler.onText(text)
    }
}
