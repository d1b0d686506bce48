package app.call

import kotlinx.coroutines.delay

suspend fun callStateResetFlow(controller: CallManager) {
    delay(1250)
    // Resets only if still ENDED after 1.25 s, so a call started meanwhile is kept.
    if (controller._callState.value.phase == CallStatus.ENDED) {
        controller._callState.value = CallUiState()
    }
}

suspend fun collectCallEvents(controller: CallManager) {
    // Collects signaling events for the whole lifetime of the controller
    controller.signaling.callEvents.flow.collect { event ->
        controller.onCallEvent(event)
    }
}
