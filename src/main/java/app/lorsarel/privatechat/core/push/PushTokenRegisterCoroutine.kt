package app.lorsarel.privatechat.core.push

import app.data.ChatApiService
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Registers this device's push token with the server once Firebase is up (kind 0). A token that
 * cannot be had is skipped; the messaging service registers a new one when it arrives.
 */
class PushTokenRegisterCoroutine(
    private val api: ChatApiService,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val token = suspendCancellableCoroutine<String?> { cont ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resume(null) }
        }
        if (!token.isNullOrBlank()) {
            api.upsertPushToken(token)
        }
    }
}
