package app.call

// Phase of the current call, held in CallUiState.phase
enum class CallStatus { IDLE, OUTGOING_RINGING, INCOMING_RINGING, CONNECTING, CONNECTED, ENDED }
