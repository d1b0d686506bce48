package app.composer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.media.ExifInterface
import androidx.test.core.app.ApplicationProvider
import app.conversation.sync.PickedFilesProvider
import app.conversation.sync.uriLoaderCoroutine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

/** The staging rules of picked files: the type mapping and the image scaling. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StagingRulesTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun provider() {
        Robolectric.setupContentProvider(PickedFilesProvider::class.java, "picked")
    }

    private fun pick(name: String, type: String, bytes: ByteArray) = PickedFilesProvider.register(context, name, type, bytes)

    private fun stage(kind: Int, uri: Uri) = runBlocking { uriLoaderCoroutine(kind, context, uri) }

    @Test
    fun svgAndHtmlAreSentAsBinaryAndOtherTypesKeepTheirs() {
        val svg = stage(0, pick("logo.svg", "image/svg+xml", "<svg/>".toByteArray())) as ReadyResult
        val html = stage(0, pick("halaman.html", "TEXT/HTML", "<p>".toByteArray())) as ReadyResult
        val pdf = stage(0, pick("surat.pdf", "application/pdf", "%PDF".toByteArray())) as ReadyResult
        assertEquals(listOf("application/octet-stream", "application/octet-stream", "application/pdf"), listOf(svg, html, pdf).map { it.draft.mimeType })
        assertEquals(listOf("logo.svg", "svg", "FILE", 6L), listOf(svg.draft.fileName, svg.draft.file.extension, svg.draft.type, svg.draft.sizeBytes))
        val video = stage(2, pick("klip", "application/octet-stream", ByteArray(64) { 1 })) as ReadyResult
        assertEquals(listOf("VIDEO", "video/mp4", "mp4"), listOf(video.draft.type, video.draft.mimeType, video.draft.file.extension))
        assertEquals("Ukuran file melebihi batas maksimal 100 MB atau tidak dapat diakses.", (stage(0, pick("kosong.txt", "text/plain", ByteArray(0))) as ErrorResult).message)
    }

    /** A JPEG of the given size; with [orientation] it carries an EXIF block with that Orientation tag. */
    private fun jpeg(width: Int, height: Int, orientation: Int? = null): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF228844.toInt()) }
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        if (orientation == null) return bytes
        val tiff = byteArrayOf(0x4D, 0x4D, 0, 0x2A, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, orientation.toByte(), 0, 0, 0, 0, 0, 0)
        val app1 = byteArrayOf(0xFF.toByte(), 0xE1.toByte(), 0, (2 + 6 + tiff.size).toByte()) + "Exif".toByteArray() + byteArrayOf(0, 0) + tiff
        return bytes.copyOfRange(0, 2) + app1 + bytes.copyOfRange(2, bytes.size)
    }

    @Test
    fun imagesBecomeJpegsOfAtMost1920PixelsTurnedUprightWithoutExif() {
        val wide = stage(1, pick("lebar.png", "image/png", jpeg(4000, 1000))) as ReadyResult
        assertEquals(listOf("IMAGE", "image/jpeg", 1920, 480), listOf(wide.draft.type, wide.draft.mimeType, wide.draft.width, wide.draft.height))
        val small = stage(1, pick("kecil.jpg", "image/jpeg", jpeg(300, 200))) as ReadyResult
        assertEquals(300 to 200, small.draft.width to small.draft.height)
        val turned = stage(1, pick("tegak.jpg", "image/jpeg", jpeg(600, 400, ExifInterface.ORIENTATION_ROTATE_90))) as ReadyResult
        val decoded = turned.draft.file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(400 to 600, decoded.width to decoded.height)
        assertFalse(String(turned.draft.file.readBytes(), Charsets.ISO_8859_1).contains("Exif\u0000\u0000"))
        assertEquals("Gambar tidak dapat diproses atau melebihi batas 4,8 MB.", (stage(1, pick("rusak.jpg", "image/jpeg", "bukan gambar".toByteArray())) as ErrorResult).message)
    }
}
