package app.conversation.sync

import android.content.Context
import android.net.Uri
import app.lorsarel.privatechat.LorsarelApplication
import kotlinx.coroutines.withContext

suspend fun uriLoaderCoroutine(kind: Int, context: Context, uri: Any): Any? {
    return when (kind) {
        0 -> {
            val capturedUri = uri as Uri
            // Each branch runs its loader on the w6.h0_2.b context.
            withContext(w6.h0_2.b) {
                // Kinds 0 and 2 differ only in the final flag passed when staging.
                stageAttachmentCoroutine(context, capturedUri, 0)
            }
        }

        1 -> {
            val capturedUri = uri as Uri
            withContext(w6.h0_2.b) {
                loadFromUri(context, capturedUri)
            }
        }

        2 -> {
            val capturedUri = uri as Uri
            withContext(w6.h0_2.b) {
                stageAttachmentCoroutine(context, capturedUri, 1)
            }
        }

        else -> {
            val scope = uri as LorsarelApplication
            // Failures of this call are ignored.
            try {
                val apiClient = scope.chatApiClient
                withContext(w6.h0_2.b) {
                    apiClient.fetchServerStatus()
                }
            } catch (runtimeFailure: Throwable) {
            }
            // Returns Unit whether the status fetch succeeded or failed.
            Unit
        }
    }
}
