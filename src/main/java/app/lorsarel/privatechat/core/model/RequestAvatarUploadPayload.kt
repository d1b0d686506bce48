package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * byteSize is an Int, so sizes above Int.MAX_VALUE (about 2 GiB) cannot be expressed.
 */
@Serializable
data class RequestAvatarUploadPayload(
    // Always serialized and required on decode, despite the default.
    @Required val mimeType: String = "image/jpeg",
    val byteSize: Int
)
