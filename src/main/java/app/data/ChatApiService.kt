/*
 * Turns each chat backend operation into a suspend call that yields an ApiResult: either a Success
 * holding the unwrapped payload, or the HttpError or NetworkError passed through unchanged. Most
 * methods encode a request with the shared json and hand a prebuilt request body object to io,
 * which runs it on Dispatchers.IO. They then unwrap the response wrapper with a when over the
 * three result types. A few methods call rcall directly inside withContext instead. Avatar and
 * media uploads run three steps in a fixed order: request an upload authorization, upload the
 * bytes with the returned payload, then confirm the upload or send a message that references the
 * returned key or attachment id. Only the self-profile fetch and the profile update write to
 * sessionStore, and uploadAvatar reaches it through its closing fetch.
 */
package app.data

import app.lorsarel.privatechat.core.model.AddGroupMembersRequest
import app.lorsarel.privatechat.core.model.ApiErrorEnvelope
import app.lorsarel.privatechat.core.model.MessageDto
import app.lorsarel.privatechat.core.model.AvatarUploadAuthResponse
import app.lorsarel.privatechat.core.model.ConversationItemDto
import app.lorsarel.privatechat.core.model.ChatMediaDownloadUrlResponse
import app.lorsarel.privatechat.core.model.ChatMediaUploadAuthResponse
import app.lorsarel.privatechat.core.model.ConfirmAvatarPayload
import app.lorsarel.privatechat.core.model.UpdateReceiptsResponse
import app.lorsarel.privatechat.core.model.PushTokenStatusResponse
import app.lorsarel.privatechat.core.model.MessageHistoryResponse
import app.lorsarel.privatechat.core.model.LeaveGroupResponse
import app.lorsarel.privatechat.core.model.DeleteMessageResponse
import app.lorsarel.privatechat.core.model.ConversationDeltaSyncResponse
import app.lorsarel.privatechat.core.model.ConfirmAvatarResponse
import app.lorsarel.privatechat.core.model.ConversationsListResponse
import app.lorsarel.privatechat.core.model.CreateGroupRequest
import app.lorsarel.privatechat.core.model.DirectoryMemberDto
import app.lorsarel.privatechat.core.model.DirectoryResponse
import app.lorsarel.privatechat.core.model.GroupAvatarUrlResponse
import app.lorsarel.privatechat.core.model.OpenDirectConversationRequest
import app.lorsarel.privatechat.core.model.OpenDirectConversationResponse
import app.lorsarel.privatechat.core.model.PeerAvatarUrlResponse
import app.lorsarel.privatechat.core.model.ProfileEnvelope
import app.lorsarel.privatechat.core.model.PushTokenUpsertRequest
import app.lorsarel.privatechat.core.model.RequestAvatarUploadPayload
import app.lorsarel.privatechat.core.model.RequestChatMediaUploadPayload
import app.lorsarel.privatechat.core.model.SelfUserDto
import app.lorsarel.privatechat.core.model.SendMessageRequest
import app.lorsarel.privatechat.core.model.SendMessageResponse
import app.lorsarel.privatechat.core.model.SimpleUpdatedResponse
import app.lorsarel.privatechat.core.model.SingleConversationEnvelope
import app.lorsarel.privatechat.core.model.UpdateConversationPreferencesRequest
import app.lorsarel.privatechat.core.model.UpdateGroupInfoRequest
import app.lorsarel.privatechat.core.model.UpdateGroupMemberRoleRequest
import app.lorsarel.privatechat.core.model.UpdateProfileRequest
import app.lorsarel.privatechat.core.model.UpdateReceiptsRequest
import app.chat.event.ApiResult
import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.session.ServerEndpointConfig
import app.tasks.SuspendTaskCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * Wraps each backend endpoint in a suspend function that runs the blocking call on Dispatchers.IO
 * and returns an ApiResult. Endpoints that return the signed-in user also cache it in
 * sessionStore.
 */
class ChatApiService(
    @JvmField val sessionStore: ServerEndpointConfig,
    @JvmField val apiClient: ApiClient,
) {

    /**
     * Shares apiClient's Json instance, so bodies encoded here and responses decoded in rcall
     * follow one configuration.
     */
    @JvmField val json = apiClient.json

    /**
     * A connect fails after 15 seconds, while a read or write may run up to five minutes. rcall
     * sends through apiClient.httpClient rather than this client, so these limits don't apply to
     * its requests.
     */
    @JvmField val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(5L, TimeUnit.MINUTES)
        .writeTimeout(5L, TimeUnit.MINUTES)
        .build()

    suspend fun fetchSelfProfile(): ApiResult<SelfUserDto> {
        // The envelope is opened only on Success. HttpError and NetworkError are returned as they
        // are, and sessionStore keeps whatever it held before.
        val result = io<ApiResult<ProfileEnvelope>>(ApiCallSuspendLambda(apiClient, null, 1))
        // This when covers Success, HttpError and NetworkError, so adding a new ApiResult
        // subtype breaks compilation here and in every similar unwrap below.
        return when (result) {
            is Success -> {
                val envelope = result.value
                // The user is cached before the return, so anything that reads sessionStore after
                // this call sees the same user the caller receives.
                sessionStore.saveSelf(envelope.user)
                Success(envelope.user)
            }

            is HttpError -> result
            is NetworkError -> result
        }
    }

    /**
     * Runs authorization, byte upload and confirm strictly in order, because each step needs the
     * output of the one before: first the payload, then its avatarKey. The first failure ends the
     * method with that step's error.
     */
    suspend fun uploadAvatar(bytes: ByteArray): ApiResult<SelfUserDto> {
        // The declared size is bytes.size, so a 2 MB image declares 2097152.
        val requestBody = json.encodeToString(
            RequestAvatarUploadPayload.serializer(),
            RequestAvatarUploadPayload(byteSize = bytes.size),
        )
        val uploadInit = io<ApiResult<AvatarUploadAuthResponse>>(RemoteCallLambda(this, requestBody, null, 15))
        val payload = when (uploadInit) {
            is Success -> uploadInit.value
            is HttpError -> return uploadInit
            is NetworkError -> return uploadInit
        }
        val uploaded = io<Boolean>(AvatarJpegUploadLambda(payload, bytes, this, null, 0))
        // The upload step yields only a Boolean, so every failure there becomes this non-timeout
        // NetworkError, and the cause of the failure isn't carried.
        if (!uploaded) {
            return NetworkError(
                message = "Gagal mengunggah foto profil ke penyimpanan R2. Periksa koneksi atau konfigurasi R2.",
                timeout = false,
            )
        }
        val confirmBody = json.encodeToString(
            ConfirmAvatarPayload.serializer(),
            ConfirmAvatarPayload(avatarKey = payload.avatarKey),
        )
        // The profile is saved only after the confirm call succeeds, so a failure at any earlier
        // step leaves the cached self unchanged.
        // The confirm answers with the avatar only, so the user comes from a fresh /me.
        return when (val confirmResult = io<ApiResult<ConfirmAvatarResponse>>(RemoteCallLambda(this, confirmBody, null, 16))) {
            is Success -> fetchSelfProfile()
            is HttpError -> confirmResult
            is NetworkError -> confirmResult
        }
    }

    /**
     * Any failure, whether HTTP or network, collapses to null, so callers can't tell a missing
     * avatar from an unreachable server.
     */
    suspend fun fetchPeerAvatarUrl(userId: String): String? {
        val path = "/users/$userId/avatar-url"
        val avatarUrlResponse = io<ApiResult<PeerAvatarUrlResponse>>(RemoteCallLambda(this, path, null, 11))
        return if (avatarUrlResponse is Success) {
            avatarUrlResponse.value.downloadUrl
        } else {
            null
        }
    }

    /**
     * Sends a media message in three steps: an authorization request that describes the file, the
     * file upload with the returned payload, then a message post that references
     * payload.attachmentId. A failure at any step returns at once, and no message is posted unless
     * the upload reported success.
     */
    suspend fun uploadChatMedia(
        conversationId: String,
        clientMessageId: String,
        messageKind: String,
        file: File,
        mimeType: String,
        fileName: String,
        width: Int?,
        height: Int?,
        durationMs: Int?,
        body: String?,
        replyToMessageId: String?,
    ): ApiResult<MessageDto> {
        // A blank type falls back to application/octet-stream. The same normalized value goes into
        // both the authorization and the upload, so the two agree.
        val normalizedMime = if (mimeType.isBlank()) "application/octet-stream" else mimeType
        val fileSize = file.length()
        // File.length() gives 0 for a missing file, so a missing file and an empty file both stop
        // here, before any network call is made.
        if (!file.exists() || fileSize <= 0L) {
            return HttpError("File media lokal tidak ditemukan.")
        }
        val requestBody = json.encodeToString(
            RequestChatMediaUploadPayload.serializer(),
            RequestChatMediaUploadPayload(
                conversationId = conversationId,
                mediaKind = messageKind,
                mimeType = normalizedMime,
                fileName = fileName,
                byteSize = fileSize,
                width = width,
                height = height,
                durationMs = durationMs,
            ),
        )
        val uploadInit = io<ApiResult<ChatMediaUploadAuthResponse>>(RemoteCallLambda(this, requestBody, null, 14))
        val payload = when (uploadInit) {
            is Success -> uploadInit.value
            is HttpError -> return uploadInit
            is NetworkError -> return uploadInit
        }
        val uploaded = withContext(Dispatchers.IO) {
            mediaBytesToCloudflare(payload, file, normalizedMime)
        }
        if (!uploaded) {
            return NetworkError(
                message = "Gagal mengunggah media ke R2. Ketuk Coba Lagi saat sinyal stabil.",
                timeout = false,
            )
        }
        // The caption is trimmed, and one that is all whitespace becomes null: "  hi " is sent as
        // "hi", and "   " sends no body.
        val trimmedBody = body?.trim()?.takeIf { it.isNotEmpty() }
        val messageBody = json.encodeToString(
            SendMessageRequest.serializer(),
            SendMessageRequest(
                clientMessageId = clientMessageId,
                type = messageKind,
                body = trimmedBody,
                attachmentId = payload.attachmentId,
                replyToMessageId = replyToMessageId,
            ),
        )
        val path = "/conversations/$conversationId/messages"
        // Nothing here keeps the authorization payload between calls, so if only this send fails,
        // calling the method again repeats all three steps.
        val sendResult = io<ApiResult<SendMessageResponse>>(ApiRequestCoroutine(this, path, messageBody, null, 6))
        return when (sendResult) {
            is Success -> Success(sendResult.value.message)
            is HttpError -> sendResult
            is NetworkError -> sendResult
        }
    }

    suspend fun upsertPushToken(googlePlayServicesToken: String): ApiResult<PushTokenStatusResponse> {
        // The device token is sent under the token field, with provider FCM by default.
        val requestBody = json.encodeToString(
            PushTokenUpsertRequest.serializer(),
            PushTokenUpsertRequest(token = googlePlayServicesToken),
        )
        return io<ApiResult<PushTokenStatusResponse>>(RemoteCallLambda(this, requestBody, null, 7))
    }

    suspend fun openDirectConversation(peerUserId: String): ApiResult<ConversationItemDto> {
        val requestBody = json.encodeToString(
            OpenDirectConversationRequest.serializer(),
            OpenDirectConversationRequest(targetUserId = peerUserId),
        )
        // Only the conversation is kept from the response, and errors pass through unchanged.
        val result = io<ApiResult<OpenDirectConversationResponse>>(RemoteCallLambda(this, requestBody, null, 6))
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun createGroup(
        title: String,
        description: String?,
        participantIds: List<String>,
    ): ApiResult<ConversationItemDto> {
        // The title is trimmed, and a description that trims to empty is sent as null.
        // participantIds are passed through as given.
        val requestBody = json.encodeToString(
            CreateGroupRequest.serializer(),
            CreateGroupRequest(
                title = title.trim(),
                description = description?.trim()?.takeIf { it.isNotEmpty() },
                memberIds = participantIds,
            ),
        )
        val result = io<ApiResult<SingleConversationEnvelope>>(RemoteCallLambda(this, requestBody, null, 0))
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun listConversations(): ApiResult<List<ConversationItemDto>> {
        // An empty list from the server becomes an empty Success, not an error.
        val result = io<ApiResult<ConversationsListResponse>>(ApiCallSuspendLambda(apiClient, null, 2))
        return when (result) {
            is Success -> Success(result.value.conversations)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun fetchChatMediaDownloadUrl(mediaId: String): String? {
        val path = "/media/$mediaId/url"
        // As with the avatar URLs, any error yields null instead of a result.
        val downloadInit = io<ApiResult<ChatMediaDownloadUrlResponse>>(RemoteCallLambda(this, path, null, 9))
        return if (downloadInit is Success) {
            downloadInit.value.downloadUrl
        } else {
            null
        }
    }

    /** A picture's bytes from the local file [localPath], else downloaded for [mediaId] (SuspendTaskCoroutine id 13). */
    suspend fun fetchAttachmentBytes(localPath: String?, mediaId: String?): ByteArray? = io(SuspendTaskCoroutine(localPath, mediaId, this, null, 13))

    suspend fun fetchMessageHistory(
        conversationId: String,
        beforeSequenceNo: Long?,
    ): ApiResult<MessageHistoryResponse> {
        // Pages are fixed at 50 messages. beforeSequence is added only for a positive cursor: 120
        // gives "limit=50&beforeSequence=120", while null, 0 or -5 give "limit=50" alone.
        val query = StringBuilder("limit=50")
        if (beforeSequenceNo != null && beforeSequenceNo > 0L) {
            query.append("&beforeSequence=$beforeSequenceNo")
        }
        val path = "/conversations/$conversationId/messages?$query"
        return io<ApiResult<MessageHistoryResponse>>(RemoteCallLambda(this, path, null, 5))
    }

    suspend fun sendMessage(
        conversationId: String,
        clientMessageId: String,
        body: String,
        replyToMessageId: String? = null,
    ): ApiResult<MessageDto> {
        // The body is sent untrimmed as type TEXT with no attachment, and clientMessageId goes
        // into the request unchanged.
        val requestBody = json.encodeToString(
            SendMessageRequest.serializer(),
            SendMessageRequest(
                clientMessageId = clientMessageId,
                type = "TEXT",
                body = body,
                attachmentId = null,
                replyToMessageId = replyToMessageId,
            ),
        )
        val path = "/conversations/$conversationId/messages"
        val result = io<ApiResult<SendMessageResponse>>(ApiRequestCoroutine(this, path, requestBody, null, 1))
        return when (result) {
            is Success -> Success(result.value.message)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun updateReceipts(
        conversationId: String,
        deliveredUpToSequenceNo: Long?,
        readUpToSequenceNo: Long?,
    ): ApiResult<UpdateReceiptsResponse> {
        // Either sequence may be null, and both go out together in one request to the receipts
        // path.
        val requestBody = json.encodeToString(
            UpdateReceiptsRequest.serializer(),
            UpdateReceiptsRequest(
                deliveredUpToSequence = deliveredUpToSequenceNo,
                readUpToSequence = readUpToSequenceNo,
            ),
        )
        val path = "/conversations/$conversationId/receipts"
        return io<ApiResult<UpdateReceiptsResponse>>(ApiRequestCoroutine(this, path, requestBody, null, 5))
    }

    /**
     * With clearMuted true, which is the default, mutedUntil is never sent and the body is written
     * by hand. isPinned=true gives {"isPinned":true,"mutedUntil":null}, and isPinned=null gives
     * {"mutedUntil":null}. A mutedUntil value reaches the server only when clearMuted is false.
     */
    suspend fun updateConversationPreferences(
        conversationId: String,
        isPinned: Boolean? = null,
        mutedUntil: String? = null,
        clearMuted: Boolean = true,
    ): ApiResult<Boolean> {
        // Clearing the mute sends an explicit null, which the serializer would otherwise omit
        val payloadBody = if (clearMuted) {
            if (isPinned != null) {
                """{"isPinned":${isPinned},"mutedUntil":null}"""
            } else {
                """{"mutedUntil":null}"""
            }
        } else {
            json.encodeToString(
                UpdateConversationPreferencesRequest.serializer(),
                UpdateConversationPreferencesRequest(
                    isPinned = isPinned,
                    mutedUntil = mutedUntil,
                ),
            )
        }
        val path = "/conversations/$conversationId/preferences"
        val result = io<ApiResult<SimpleUpdatedResponse>>(ApiRequestCoroutine(this, path, payloadBody, null, 2))
        // The caller gets the server's updated flag, not the stored preferences.
        return when (result) {
            is Success -> Success(result.value.updated)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun updateGroupInfo(
        conversationId: String,
        title: String?,
        description: String?,
    ): ApiResult<ConversationItemDto> {
        // Only the title is trimmed; the description is sent exactly as passed.
        val requestBody = json.encodeToString(
            UpdateGroupInfoRequest.serializer(),
            UpdateGroupInfoRequest(
                title = title?.trim(),
                description = description,
            ),
        )
        val path = "/conversations/$conversationId/group"
        val result = io<ApiResult<SingleConversationEnvelope>>(ApiRequestCoroutine(this, path, requestBody, null, 3))
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun addGroupMembers(
        conversationId: String,
        participantIds: List<String>,
    ): ApiResult<ConversationItemDto> {
        val requestBody = json.encodeToString(
            AddGroupMembersRequest.serializer(),
            AddGroupMembersRequest(userIds = participantIds),
        )
        val path = "/conversations/$conversationId/members"
        // The member ids go out as given, and the whole updated conversation comes back.
        val result = io<ApiResult<SingleConversationEnvelope>>(ApiRequestCoroutine(this, path, requestBody, null, 0))
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun updateGroupMemberRole(
        conversationId: String,
        participantId: String,
        role: String,
    ): ApiResult<ConversationItemDto> {
        val requestBody = json.encodeToString(
            UpdateGroupMemberRoleRequest.serializer(),
            UpdateGroupMemberRoleRequest(role = role),
        )
        val path = "/conversations/$conversationId/members/$participantId/role"
        val result = io<ApiResult<SingleConversationEnvelope>>(ApiRequestCoroutine(this, path, requestBody, null, 4))
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun removeGroupMember(
        conversationId: String,
        participantId: String,
    ): ApiResult<ConversationItemDto> {
        val path = "/conversations/$conversationId/members/$participantId"
        // Removal is addressed by the path alone and passes no body.
        val result = io<ApiResult<SingleConversationEnvelope>>(RemoteCallLambda(this, path, null, 8))
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun setUserBlocked(
        userId: String,
        blocked: Boolean,
    ): ApiResult<Boolean> {
        // Blocking POSTs an empty object, and unblocking sends DELETE with no body. This matches
        // rcall, which gives a default body only to POST, PUT and PATCH.
        val method = if (blocked) "POST" else "DELETE"
        val path = "/users/$userId/block"
        val requestBody = if (blocked) "{}" else null
        // rcall is called directly inside withContext, so errors come from rcall's own catches
        // rather than from io's.
        return withContext(Dispatchers.IO) {
            when (val result = rcall(
                method = method,
                path = path,
                requestBody = requestBody,
                responseSerializer = SimpleUpdatedResponse.serializer(),
            )) {
                is Success -> Success(result.value.updated)
                is HttpError -> result
                is NetworkError -> result
            }
        }
    }

    suspend fun fetchGroupAvatarUrl(conversationId: String): String? {
        val path = "/conversations/$conversationId/avatar-url"
        val avatarUrlResponse = io<ApiResult<GroupAvatarUrlResponse>>(RemoteCallLambda(this, path, null, 10))
        return if (avatarUrlResponse is Success) {
            avatarUrlResponse.value.downloadUrl
        } else {
            null
        }
    }

    suspend fun uploadGroupAvatar(conversationId: String, bytes: ByteArray): ApiResult<ConversationItemDto> {
        val requestBody = json.encodeToString(
            RequestAvatarUploadPayload.serializer(),
            RequestAvatarUploadPayload(byteSize = bytes.size),
        )
        val uploadPath = "/conversations/$conversationId/avatar/upload-authorization"
        // Same three steps as uploadAvatar, but authorization and confirm use paths under the
        // conversation. The confirm returns the conversation itself, so nothing is refetched or
        // cached in sessionStore.
        val uploadInit = io<ApiResult<AvatarUploadAuthResponse>>(ApiRequestCoroutine(this, uploadPath, requestBody, null, 7))
        val payload = when (uploadInit) {
            is Success -> uploadInit.value
            is HttpError -> return uploadInit
            is NetworkError -> return uploadInit
        }
        // A failed byte upload stops the method before the confirm is sent.
        val uploaded = io<Boolean>(AvatarJpegUploadLambda(payload, bytes, this, null, 1))
        if (!uploaded) {
            return NetworkError(
                message = "Gagal mengunggah foto grup ke penyimpanan R2.",
                timeout = false,
            )
        }
        val confirmBody = json.encodeToString(
            ConfirmAvatarPayload.serializer(),
            ConfirmAvatarPayload(avatarKey = payload.avatarKey),
        )
        val confirmPath = "/conversations/$conversationId/avatar"
        val result = io<ApiResult<SingleConversationEnvelope>>(ApiRequestCoroutine(this, confirmPath, confirmBody, null, 8))
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun searchDirectory(query: String?): ApiResult<List<DirectoryMemberDto>> {
        // A null query and a blank query both request the plain directory path with no q
        // parameter.
        val trimmed = query?.trim().orEmpty()
        val path = if (trimmed.isEmpty()) {
            "/users/directory"
        } else {
            // Let HttpUrl percent-encode the search term as a query component
            val encodedQuery = "${sessionStore.baseUrl()}/users/directory".toHttpUrlOrNull()
                ?.newBuilder()
                ?.addQueryParameter("q", trimmed)
                ?.build()
                ?.encodedQuery
            // For "  ana b " the term trims to "ana b", HttpUrl yields q=ana%20b, and the path
            // becomes /users/directory?q=ana%20b. If baseUrl() doesn't parse, the search term is
            // dropped and the plain directory path is requested.
            if (encodedQuery != null) "/users/directory?$encodedQuery" else "/users/directory"
        }
        val result = io<ApiResult<DirectoryResponse>>(RemoteCallLambda(this, path, null, 4))
        return when (result) {
            is Success -> Success(result.value.members)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    suspend fun updateProfile(request: UpdateProfileRequest): ApiResult<SelfUserDto> {
        // The request goes out unchanged. Like fetchSelfProfile, the method stores the returned
        // user in sessionStore before returning it.
        val requestBody = json.encodeToString(UpdateProfileRequest.serializer(), request)
        val result = io<ApiResult<ProfileEnvelope>>(RemoteCallLambda(this, requestBody, null, 13))
        return when (result) {
            is Success -> {
                val envelope = result.value
                sessionStore.saveSelf(envelope.user)
                Success(envelope.user)
            }

            is HttpError -> result
            is NetworkError -> result
        }
    }

    /** GET of a chat media download URL with its file facts; the path is /media/{id}/url. */
    suspend fun fetchChatMediaDownload(path: String): ApiResult<ChatMediaDownloadUrlResponse> =
        io(RemoteCallLambda(this, path, null, 2))

    /** The bytes at a download URL, or null on any failure (CacheAndNotificationTask kind 0). */
    suspend fun downloadAvatar(url: String): ByteArray? = io(CacheAndNotificationTask(url, this, null, 0))

    /** POSTs an empty object to the path; used for leaving a group. */
    suspend fun leaveGroup(path: String): ApiResult<LeaveGroupResponse> = io(RemoteCallLambda(this, path, null, 3))

    /**
     * Both ids are placed in the path as given, and no body is sent.
     */
    suspend fun deleteMessage(conversationId: String, messageId: String): ApiResult<DeleteMessageResponse> =
        io(RemoteCallLambda(this, "/conversations/$conversationId/messages/$messageId", null, 1))

    /** The path carries the afterSequence cursor and the page size. */
    suspend fun getConversationDelta(path: String): ApiResult<ConversationDeltaSyncResponse> =
        io(RemoteCallLambda(this, path, null, 12))

    /** Receipts with the delivered (and optionally read) sequence. */
    suspend fun markDelivered(conversationId: String, deliveredUpToSequenceNo: Long?, readUpToSequenceNo: Long?) =
        updateReceipts(conversationId, deliveredUpToSequenceNo, readUpToSequenceNo)

    /**
     * Only conversationId shapes the request; selfId is accepted but never read.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun fetchConversation(selfId: String, conversationId: String): ApiResult<ConversationItemDto> {
        // A GET with no body, run through rcall inside withContext rather than through io.
        val result = withContext(Dispatchers.IO) {
            rcall("GET", "/conversations/$conversationId", responseSerializer = SingleConversationEnvelope.serializer())
        }
        return when (result) {
            is Success -> Success(result.value.conversation)
            is HttpError -> result
            is NetworkError -> result
        }
    }

    /**
     * Sends one JSON request to the API under baseUrl() through the auth client, so the bearer
     * token and the refresh apply. A 2xx body is decoded with responseSerializer; any other status
     * becomes an HttpError from the error envelope, and a failed transfer, an undecodable body or a
     * malformed URL a NetworkError.
     */
    private fun <T> rcall(
        method: String,
        path: String,
        requestBody: String? = null,
        responseSerializer: KSerializer<T>,
    ): ApiResult<T> {
        // POST, PUT and PATCH need a body, so a missing one is sent as an empty JSON object.
        val body = (requestBody ?: if (method == "POST" || method == "PUT" || method == "PATCH") "{}" else null)
            ?.toRequestBody(jsonMediaType)
        // URL building, sending and decoding all sit inside the try. A malformed baseUrl() + path
        // throws IllegalArgumentException from Request.Builder and lands in the last catch.
        return try {
            val request = Request.Builder()
                .url(sessionStore.baseUrl() + path)
                .method(method, body)
                .build()
            // use closes the response once the body text is read, on success and on error alike.
            apiClient.httpClient.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (response.isSuccessful) {
                    // A blank 2xx body is decoded as {}, so a response type whose fields all have
                    // defaults still decodes. Any other type throws SerializationException, which
                    // is caught below.
                    Success(json.decodeFromString(responseSerializer, text.ifBlank { "{}" }))
                } else {
                    // Only the whole-seconds form of Retry-After is read; an HTTP-date value
                    // parses to null. A retryAfterSeconds in the error body wins over the header,
                    // so a 429 with header "30" and no envelope value gives 30.
                    val headerRetryAfter = response.header("Retry-After")?.toIntOrNull()
                    // An error body that isn't the expected envelope gives a null detail, and the
                    // fallbacks apply. A bare 503, for example, becomes code HTTP_503 with the
                    // generic message and empty details.
                    val detail = runCatching { json.decodeFromString(ApiErrorEnvelope.serializer(), text) }.getOrNull()?.error
                    HttpError(
                        statusCode = response.code,
                        code = detail?.code ?: "HTTP_${response.code}",
                        message = detail?.message ?: "Permintaan gagal (${response.code}).",
                        details = detail?.details.orEmpty(),
                        retryAfterSeconds = detail?.retryAfterSeconds ?: headerRetryAfter,
                    )
                }
            }
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException is a subclass of InterruptedIOException, which is a subclass
            // of IOException. These three catches must stay in this order, or timeouts would not
            // be flagged with timeout = true.
            NetworkError("Koneksi ke server timeout.", timeout = true)
        } catch (e: InterruptedIOException) {
            NetworkError("Permintaan jaringan melebihi batas waktu.", timeout = true)
        } catch (e: IOException) {
            NetworkError("Menunggu jaringan... Server belum terjangkau.", timeout = false)
        } catch (e: SerializationException) {
            // SerializationException extends IllegalArgumentException, so this catch must come
            // before the next one. Otherwise decode failures would be reported as a bad server
            // URL.
            NetworkError("Respons server tidak dapat dibaca.", timeout = false)
        } catch (e: IllegalArgumentException) {
            NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", timeout = false)
        }
    }

    /** The presigned PUT of the file (PresignedUploadLambda action 0); false when the upload failed. */
    private suspend fun mediaBytesToCloudflare(payload: ChatMediaUploadAuthResponse, file: File, mimeType: String): Boolean =
        io(PresignedUploadLambda(payload, file, mimeType, this, null))

    companion object {
        // The content type attached to every request body that rcall builds.
        @JvmField val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
    }
}

/**
 * Runs one of the compiled request bodies (RemoteCallLambda, ApiRequestCoroutine, ...) on the IO
 * dispatcher and hands back what it returns.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <R> io(body: Any): R = try {
    // body is cast unchecked to a suspend CoroutineScope lambda and run with withContext on
    // Dispatchers.IO. Exceptions other than the two caught below reach the caller. The
    // SerializationException catch must stay first because that class is a subclass of
    // IllegalArgumentException.
    withContext(Dispatchers.IO, body as suspend CoroutineScope.() -> R)
} catch (e: SerializationException) {
    // A 2xx body that doesn't decode (an empty reply, a proxy's page) fails the request, not the caller.
    NetworkError("Respons server tidak dapat dibaca.", timeout = false) as R
} catch (e: IllegalArgumentException) {
    // OkHttp refuses a malformed server URL.
    NetworkError("Format URL server tidak valid. Periksa pengaturan endpoint.", timeout = false) as R
}
