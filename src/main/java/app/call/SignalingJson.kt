package app.call

import kotlinx.serialization.json.Json

// The Json instance used for call signalling payloads
object SignalingJson {
    val APP: Json = Json { ignoreUnknownKeys = true }
}
