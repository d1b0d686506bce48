/*
 * Serializable device description whose platform defaults to ANDROID when omitted.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoPayload(
    val clientDeviceId: String,
    val platform: String = "ANDROID",
    val deviceName: String,
    val appVersion: String
) {
    /**
     * Secondary constructor that sets platform to ANDROID and appVersion to 1.0.0.
     */
    constructor(clientDeviceId: String, deviceName: String) :
        this(clientDeviceId, "ANDROID", deviceName, "1.0.0")
}
