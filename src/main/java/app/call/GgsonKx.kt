package app.call

import kotlinx.serialization.json.Json

// The Json instance used for call signalling payloads
object GgsonKx {
    val APP: Json = Json { ignoreUnknownKeys = true }
}
