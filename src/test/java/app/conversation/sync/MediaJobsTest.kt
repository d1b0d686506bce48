/*
 * Runs the chat room's media flows end to end under Robolectric. A room is opened through
 * RoomTestSupport and its composer menu and buttons are clicked through the Compose rule. The
 * device's answers come from PickedFilesProvider, the resolver's registered streams and shadowed
 * activity results, metadata retriever and media player. Each upload is checked from the peer's
 * side: sentMessage polls the server's message list, and serverBytes downloads the attachment over
 * HTTP for a byte comparison. Tests that pick or save files call devices() first, so that the
 * provider answers both authorities.
 */
package app.conversation.sync

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.widget.VideoView
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.audio.VoicePlayer
import app.auth.AuthTestSupport
import app.conversation.sync.RoomTestSupport.waitForText
import app.lorsarel.privatechat.MainActivity
import app.lorsarel.privatechat.core.model.AuthSuccessResponse
import app.lorsarel.privatechat.core.model.MessageDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.ShadowSystemClock
import testsupport.StubServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FilterInputStream
import java.time.Duration
import java.util.UUID

/**
 * The device's side of a picked file: a content provider that gives a picked file's name and type,
 * and stands in for MediaStore's Downloads table (a saved row's Uri ends in its name). The bytes
 * go through the resolver's registered streams ([register]).
 */
class PickedFilesProvider : ContentProvider() {
    companion object {
        /**
         * Maps a file name, the Uri's last path segment, to the MIME type getType returns;
         * register and the 100 MB test fill it, and a name registered again overwrites its type.
         */
        val types = HashMap<String, String>()

        /** Picks [bytes] as content://picked/[name] of [type]. */
        fun register(context: Context, name: String, type: String, bytes: ByteArray): Uri {
            types[name] = type
            val uri = Uri.parse("content://picked/$name")
            // The supplier builds a new stream over bytes on each open, so the app can read the
            // same Uri more than once and always starts at byte 0.
            shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
            return uri
        }
    }

    override fun onCreate() = true
    /**
     * A name that was never registered gets a null type.
     */
    override fun getType(uri: Uri) = types[uri.lastPathSegment]
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf(uri.lastPathSegment)) }

    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, values!!.getAsString("_display_name"))

    /**
     * Updates report one changed row and deletes none, and neither touches any state.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}

/** Attachments and voice messages in the chat room, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The value is discarded; only the read of StubServer.baseUrl is wanted, once for the
            // class before any test.
            StubServer.baseUrl
        }
    }

    private val json = Json { ignoreUnknownKeys = true }
    private val http = OkHttpClient()
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Registers the test provider for picked files (authority "picked") and for MediaStore ("media"). */
    private fun devices() {
        // One provider class serves both authorities, so picked-file lookups and saves to the
        // Downloads table share the same name and type rules.
        Robolectric.setupContentProvider(PickedFilesProvider::class.java, "picked")
        Robolectric.setupContentProvider(PickedFilesProvider::class.java, "media")
    }

    private fun pick(name: String, type: String, bytes: ByteArray) = PickedFilesProvider.register(context, name, type, bytes)

    /** A JPEG of the given size; with [orientation] it carries an EXIF block with that Orientation tag. */
    private fun jpeg(width: Int, height: Int, orientation: Int? = null): ByteArray {
        // A single solid color, so the size and the EXIF block are what the tests vary.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        if (orientation == null) return bytes
        // The orientation value is the only byte of this 26-byte table that changes between calls.
        val tiff = byteArrayOf(0x4D, 0x4D, 0, 0x2A, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, orientation.toByte(), 0, 0, 0, 0, 0, 0)
        // The length byte is 2 + 6 + 26 = 34: the length field itself, "Exif" with its two zero
        // bytes, and the table.
        val app1 = byteArrayOf(0xFF.toByte(), 0xE1.toByte(), 0, (2 + 6 + tiff.size).toByte()) + "Exif".toByteArray() + byteArrayOf(0, 0) + tiff
        // The segment goes in right after the JPEG's first two bytes, ahead of the encoder's own
        // segments.
        return bytes.copyOfRange(0, 2) + app1 + bytes.copyOfRange(2, bytes.size)
    }

    /** The device (picker or camera) answers the activity the room just launched with [result]; gives the launched intent. */
    private fun ActivityScenario<MainActivity>.answer(result: Intent): Intent {
        // onActivity runs its block before returning, so launched is set by the time it is
        // returned.
        lateinit var launched: Intent
        onActivity { activity ->
            val shadow = shadowOf(activity)
            // Takes the next activity the room started for a result, so each answer handles one
            // launch; it fails if the room launched nothing.
            launched = shadow.nextStartedActivityForResult.intent
            shadow.receiveResult(launched, Activity.RESULT_OK, result)
        }
        return launched
    }

    /** The system picker answers the GetContent the room just launched with [uri]. */
    private fun ActivityScenario<MainActivity>.answerPicker(uri: Uri) = answer(Intent().setData(uri))

    /**
     * runOnIdle evaluates condition only once the UI is idle, so checks of view-model state or the
     * tree do not race a recomposition.
     */
    private fun ComposeTestRule.waitFor(timeoutMillis: Long, condition: () -> Boolean) = waitUntil(timeoutMillis) { runOnIdle(condition) }

    /** The bytes of [attachmentId] as [who] downloads them. */
    private fun serverBytes(who: AuthSuccessResponse, attachmentId: String): ByteArray {
        // The response code is ignored here; a failed call shows up when downloadUrl is missing
        // below.
        val (_, text) = AuthTestSupport.call("GET", "/media/$attachmentId/url", null, who.session.accessToken)
        val url = json.parseToJsonElement(text).jsonObject["downloadUrl"]!!.jsonPrimitive.content
        // A plain GET of the returned URL with no token; use closes the response after the body is
        // read.
        return http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
    }

    /** [from] sends [bytes] as an attachment message over HTTP: upload authorization, PUT, message. */
    private fun sendMedia(from: AuthSuccessResponse, conversationId: String, type: String, mime: String, name: String, bytes: ByteArray, durationMs: Int? = null): String {
        // With no duration given, the body carries "durationMs":null.
        val (_, grant) = AuthTestSupport.call("POST", "/media/upload-authorization",
            """{"conversationId":"$conversationId","mediaKind":"$type","mimeType":"$mime","fileName":"$name","byteSize":${bytes.size},"durationMs":$durationMs}""", from.session.accessToken)
        val body = json.parseToJsonElement(grant).jsonObject
        // The bytes are PUT to the granted uploadUrl with the file's MIME type as Content-Type.
        val put = Request.Builder().url(body["uploadUrl"]!!.jsonPrimitive.content).put(bytes.toRequestBody()).header("Content-Type", mime).build()
        http.newCall(put).execute().close()
        val attachmentId = body["attachmentId"]!!.jsonPrimitive.content
        // A random clientMessageId per call keeps repeated sends from matching one another; the
        // message has no body, only the attachment.
        AuthTestSupport.call("POST", "/conversations/$conversationId/messages",
            """{"clientMessageId":"${UUID.randomUUID()}","type":"$type","attachmentId":"$attachmentId"}""", from.session.accessToken)
        return attachmentId
    }

    /** The composer's button [offset] places after the text field (-2 is the attach menu, 1 the microphone). */
    private fun ComposeTestRule.composerButton(offset: Int): SemanticsNodeInteraction {
        // One read of the tree: the list above the composer may change between two.
        val nodes = onAllNodes(hasClickAction()).fetchSemanticsNodes()
        // Counts from the first editable field in click-action order, e.g. offset 1 is the node
        // right after the text field.
        val id = nodes[nodes.indexOfFirst { SemanticsProperties.EditableText in it.config } + offset].id
        // Matching on the semantics id keeps the interaction on that node even if the nodes around
        // it change before the click.
        return onNode(SemanticsMatcher("button $id") { it.id == id })
    }

    /** Opens the composer's attach menu and picks its [item]. */
    private fun ComposeTestRule.attach(item: String) {
        composerButton(-2).performClick()
        // The menu item appears only after the menu opens, so it is waited for before the click.
        waitForText(item)
        onNodeWithText(item).performClick()
    }

    /** Waits until the peer sees the room's [count]th message of [type] on the server, and returns it. */
    private fun sentMessage(users: RoomTestSupport.Pair2, type: String, count: Int = 1): MessageDto {
        fun sent() = RoomTestSupport.serverMessages(users.peer, users.conversation.id).filter { it.type == type }
        // Polls the server as the peer for up to 20 s until at least count messages of the type
        // exist.
        compose.waitFor(20_000) { sent().size >= count }
        // Requires exactly count, so a duplicate send fails the test; returns the last one in the
        // server's list order.
        return sent().also { assertEquals(count, it.size) }.last()
    }

    @Test
    fun picksOrTakesAnImageThatIsSentAsAnUprightJpegOfAtMost1920Pixels() {
        devices()
        val users = RoomTestSupport.twoUsers()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            compose.attach("Gambar")
            // ROTATE_90 turns the 3000x1500 picture into 1500x3000 when upright; scaling its 3000
            // long side to 1920 gives 960x1920, the size checked below.
            scenario.answerPicker(pick("pantai.jpg", "image/jpeg", jpeg(3000, 1500, ExifInterface.ORIENTATION_ROTATE_90)))
            compose.waitForText("Kirim Foto")
            val staged = vm.state.value.stagedMediaDraft!!
            // Turned upright, scaled to 1920 on its long side and written without the EXIF block.
            assertEquals(listOf("image/jpeg", 960, 1920), listOf(staged.mimeType, staged.width, staged.height))
            val stagedBytes = staged.file.readBytes()
            // ISO_8859_1 maps each byte to one char, so the binary file can be searched for "Exif"
            // followed by two zero bytes.
            assertFalse(String(stagedBytes, Charsets.ISO_8859_1).contains("Exif\u0000\u0000"))
            // The send button is the last clickable node in the staging dialog.
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            // The peer's download must equal the staged file byte for byte, so the upload sends
            // the staged copy unchanged.
            assertArrayEquals(stagedBytes, serverBytes(users.peer, sentMessage(users, "IMAGE").attachmentId!!))

            // A camera photo is staged and sent the same way.
            compose.attach("Kamera")
            val photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF33AA66.toInt()) }
            // The camera answers with a bitmap in the "data" extra; the check also proves the room
            // launched an image capture.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, scenario.answer(Intent().putExtra("data", photo)).action)
            compose.waitForText("Kirim Foto")
            val taken = vm.state.value.stagedMediaDraft!!
            // At 640 wide the photo is under the 1920 limit, so its width is kept.
            assertEquals("image/jpeg" to 640, taken.mimeType to taken.width)
            val takenBytes = taken.file.readBytes()
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            // count is 2 because the picked image above is also an IMAGE message.
            assertArrayEquals(takenBytes, serverBytes(users.peer, sentMessage(users, "IMAGE", 2).attachmentId!!))
        }
    }

    @Test
    fun aFileOver100MegabytesShowsItsMessage() {
        devices()
        val users = RoomTestSupport.twoUsers()
        // setLength makes a file of 104857601 bytes, one byte over 100 MiB, without writing its
        // content.
        val big = File(context.filesDir, "besar.zip").apply { java.io.RandomAccessFile(this, "rw").use { it.setLength(100L * 1024 * 1024 + 1) } }
        PickedFilesProvider.types["besar.zip"] = "application/zip"
        // Registered by hand rather than with pick(), since the bytes come from the file's stream
        // and not from an array.
        shadowOf(context.contentResolver).registerInputStreamSupplier(Uri.parse("content://picked/besar.zip")) { big.inputStream() }
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            // Stages directly through the view model, without the picker, and waits for the size
            // message.
            vm.stageAttachment(context, Uri.parse("content://picked/besar.zip"), "FILE")
            compose.waitForText("Ukuran file melebihi batas maksimal 100 MB", substring = true)
        }
    }

    @Test
    fun downloadsAFileToTheCacheAndSavesItToDownloads() {
        devices()
        val users = RoomTestSupport.twoUsers()
        val bytes = "laporan bulanan".toByteArray()
        val attachmentId = sendMedia(users.peer, users.conversation.id, "FILE", "application/pdf", "laporan.pdf", bytes)
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            compose.waitForText("laporan.pdf")
            // The file's bubble may be off screen, so it is scrolled to before the click.
            compose.onNodeWithText("laporan.pdf").performScrollTo().performClick()
            compose.waitForText("Simpan")
            assertArrayEquals(bytes, File(context.cacheDir, "downloaded_media/${attachmentId}_laporan.pdf").readBytes())
            val saved = ByteArrayOutputStream()
            // The output stream must be registered before the save, on the Uri the provider's
            // insert returns for laporan.pdf.
            shadowOf(context.contentResolver).registerOutputStream(Uri.parse("content://media/external/downloads/laporan.pdf"), saved)
            compose.onNodeWithText("Simpan").performClick()
            // Polls until the captured bytes equal the sent ones.
            compose.waitFor(10_000) { saved.toByteArray().contentEquals(bytes) }
        }
    }

    @Test
    fun opensAReceivedImageInTheViewer() {
        val users = RoomTestSupport.twoUsers()
        sendMedia(users.peer, users.conversation.id, "IMAGE", "image/jpeg", "foto.jpg", jpeg(400, 300))
        RoomTestSupport.openRoom(users.me, users.conversation).first.use {
            // onNode fails when nothing matches, so the test waits for the image's node to exist
            // before clicking it.
            compose.waitUntil(20_000) { compose.onAllNodes(hasContentDescription("Foto")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasContentDescription("Foto")).performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Tutup")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Starts a recording with the microphone button and lets [ms] pass with [bytes] recorded. */
    private fun record(vm: ChatRoomViewModel, ms: Long, bytes: ByteArray) {
        compose.composerButton(1).performClick()
        // The recorder's file is only read after this wait, once the state shows a recording in
        // progress.
        compose.waitFor(10_000) { vm.state.value.isRecordingVoice }
        // Overwrites the recorder's output with known bytes, so the upload can be compared byte
        // for byte.
        vm.recorderState.file!!.writeBytes(bytes)
        // Advancing the shadow clock makes the recording last ms without real waiting.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        // The last clickable node then ends the recording.
        compose.onAllNodes(hasClickAction()).onLast().performClick()
    }

    @Test
    fun recordsAndSendsAVoiceMessageButNotOneUnderASecond() {
        // Granting RECORD_AUDIO up front lets the microphone button start a recording.
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val users = RoomTestSupport.twoUsers()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            // 300 ms is under one second, so this recording is refused with the short-recording
            // message.
            record(vm, 300, ByteArray(4096) { 7 })
            compose.waitForText("Rekaman suara terlalu singkat", substring = true)
            val voice = ByteArray(4096) { 9 }
            record(vm, 1500, voice)
            compose.waitFor(20_000) { RoomTestSupport.serverMessages(users.peer, users.conversation.id).any { it.type == "AUDIO" } }
            // The outbox empties once the server's copy of the voice message arrives.
            compose.waitFor(10_000) { vm.state.value.outboxItems.isEmpty() }
            val sent = RoomTestSupport.serverMessages(users.peer, users.conversation.id).single { it.type == "AUDIO" }
            assertArrayEquals(voice, serverBytes(users.peer, sent.attachmentId!!))
            // No copy is left in outbox_media after the send; orEmpty covers a directory that does
            // not exist.
            assertTrue(File(context.cacheDir, "outbox_media").listFiles().orEmpty().isEmpty())
        }
    }

    @Test
    fun playsAReceivedVoiceMessageSeeksAtOneAndAHalfSpeedAndStopsAlsoForACall() {
        // Every media player now reports a 3000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_000, 0) }
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val users = RoomTestSupport.twoUsers()
        // 2048 bytes declared as a 3000 ms voice message, matching the player's duration.
        val attachmentId = sendMedia(users.peer, users.conversation.id, "AUDIO", "audio/mp4", "pesan.m4a", ByteArray(2048) { 3 }, 3_000)
        AuthTestSupport.skipOnboarding()
        AuthTestSupport.storeSession(users.me)
        // The room is opened from the home list, as the user does, so that its menu offers calls.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(users.peer.user.displayName)
            compose.onNodeWithText(users.peer.user.displayName).performClick()
            compose.waitUntil(20_000) { compose.onAllNodes(hasContentDescription("Putar pesan suara")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasContentDescription("Putar pesan suara")).performClick()
            // Waits until the shared player reports this attachment as the one playing.
            compose.waitFor(20_000) { VoicePlayer.activePlayback.value?.key == attachmentId }
            // The speed label moves from 1.0x to 1.5x on one tap, and VoicePlayer.speed must
            // follow.
            compose.onNodeWithText("1.0x").performClick()
            compose.waitForText("1.5x")
            assertEquals(1.5f, VoicePlayer.speed)
            // A tap in the middle of the bar seeks to half the message.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))[0].performTouchInput { click(center) }
            // Half of 3000 ms is 1500 ms; ?: 0 keeps waiting while nothing plays.
            compose.waitFor(10_000) { (VoicePlayer.activePlayback.value?.positionMs ?: 0) >= 1_500 }
            compose.onNode(hasContentDescription("Hentikan pesan suara")).performClick()
            // Stopping clears the active playback to null.
            compose.waitFor(10_000) { VoicePlayer.activePlayback.value == null }

            // A call started from the room's menu (the fourth unlabeled button) stops the message that
            // plays, here one too long to end by itself meanwhile.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
            compose.onNode(hasContentDescription("Putar pesan suara")).performClick()
            compose.waitFor(20_000) { VoicePlayer.activePlayback.value?.key == attachmentId }
            compose.onAllNodes(RoomTestSupport.unlabeledButton)[3].performClick()
            compose.onNodeWithText("Panggilan suara").performClick()
            compose.waitFor(10_000) { VoicePlayer.activePlayback.value == null }
        }
    }

    /**
     * Picks [bytes] as the video content://picked/[name]. The device's decoder (the retriever's
     * shadow) reads the staged copy as [durationMs] long with [frame] as its first frame.
     */
    private fun pickVideo(name: String, bytes: ByteArray, durationMs: Int, frame: Bitmap): Uri {
        val uri = pick(name, "video/mp4", bytes)
        // This replaces the supplier pick() registered, so that closing the stream, once the app
        // has copied the pick, adds retriever metadata for each file in composer_staging. The
        // staged copy's path only exists by then; e.g. durationMs 4000 becomes its duration and
        // frame its frame at time 0.
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) {
            object : FilterInputStream(bytes.inputStream()) {
                override fun close() {
                    File(context.cacheDir, "composer_staging").listFiles().orEmpty().forEach {
                        ShadowMediaMetadataRetriever.addMetadata(it.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
                        ShadowMediaMetadataRetriever.addFrame(it.absolutePath, 0L, frame)
                    }
                    super.close()
                }
            }
        }
        return uri
    }

    @Test
    fun picksAVideoWithItsDurationAndThumbnailReadLocallyAndSendsIt() {
        devices()
        val users = RoomTestSupport.twoUsers()
        // Byte i is i mod 251, so the content is not uniform and a shifted or cut upload would not
        // match.
        val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            compose.attach("Video")
            scenario.answerPicker(pickVideo("liburan.mp4", bytes, 4_000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888)))
            compose.waitForText("Kirim Video")
            val staged = vm.state.value.stagedMediaDraft!!
            assertEquals(4_000, staged.durationMs)
            assertTrue(staged.thumbnail != null)
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            val sent = sentMessage(users, "VIDEO")
            assertEquals(4_000, sent.attachment?.durationMs)
            assertArrayEquals(bytes, serverBytes(users.peer, sent.attachmentId!!))
        }
    }

    /**
     * Searches the view tree depth first and returns the first VideoView, or null if there is
     * none.
     */
    private fun android.view.View.findVideoView(): VideoView? = this as? VideoView
        ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findVideoView() } }

    @Test
    fun downloadsAReceivedVideoAndPlaysIt() {
        val users = RoomTestSupport.twoUsers()
        val bytes = ByteArray(8192) { 5 }
        val attachmentId = sendMedia(users.peer, users.conversation.id, "VIDEO", "video/mp4", "klip.mp4", bytes, 4_000)
        RoomTestSupport.openRoom(users.me, users.conversation).first.use { scenario ->
            compose.waitUntil(20_000) { compose.onAllNodes(hasContentDescription("Putar video")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasContentDescription("Putar video")).performClick()
            compose.waitForText("Simpan ke Download")
            val file = File(context.cacheDir, "downloaded_media/${attachmentId}_klip.mp4")
            assertArrayEquals(bytes, file.readBytes())
            scenario.onActivity { activity ->
                val player = shadowOf(activity.window.decorView.findVideoView()!!)
                // The player is given the cached file's Uri, not the server's URL.
                assertEquals(Uri.fromFile(file).toString(), player.videoURIString)
                // Signals that the video is prepared, after which the player must be in the START
                // state.
                player.onPreparedListener.onPrepared(null)
                assertEquals(ShadowVideoView.START, player.currentVideoState)
            }
        }
    }

    @Test
    fun theStagedAttachmentDialogSendsWithItsCaptionOrDiscardsTheCopy() {
        devices()
        val users = RoomTestSupport.twoUsers()
        val bytes = "notulen rapat".toByteArray()
        val (scenario, vm) = RoomTestSupport.openRoom(users.me, users.conversation)
        scenario.use {
            compose.waitForText(users.peer.user.displayName)
            fun stage() {
                compose.attach("Dokumen")
                scenario.answerPicker(pick("notulen.2024.txt", "text/plain", bytes))
                compose.waitForText("Kirim File / Dokumen")
            }
            stage()
            val discarded = vm.state.value.stagedMediaDraft!!.file
            // The copy takes the name's last suffix.
            assertEquals("txt", discarded.extension)
            // The dialog's clickables end with close, the caption field and send.
            compose.onAllNodes(hasClickAction()).let { it[it.fetchSemanticsNodes().size - 3] }.performClick()
            // Closing the dialog clears the staged draft and deletes the staged copy.
            compose.waitFor(10_000) { vm.state.value.stagedMediaDraft == null }
            assertTrue(!discarded.exists())
            stage()
            // The caption is typed with spaces at both ends and a double space at the start.
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("  Notulen minggu ini ")
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            val sent = sentMessage(users, "FILE")
            // The server gets the caption trimmed, and the attachment keeps the full name
            // "notulen.2024.txt" even though the copy took only "txt".
            assertEquals("Notulen minggu ini" to "notulen.2024.txt", sent.body to sent.attachment?.fileName)
            assertArrayEquals(bytes, serverBytes(users.peer, sent.attachmentId!!))
        }
    }
}
