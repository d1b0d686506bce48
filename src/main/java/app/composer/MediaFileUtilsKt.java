/*
 * Static helpers that turn content URIs into staged files and bounded image payloads, plus two
 * display formatters. copyToFile streams a URI into a file under a size cap, extensionFor picks a
 * short alphanumeric extension, processImage decodes, orients, crops, scales and JPEG-compresses
 * an image to fit a byte budget, and queryDisplayName reads the provider's display name. Each
 * helper opens and closes its own streams or cursor and keeps no state between calls. Failures
 * mostly come back as null; processImage instead rethrows IOException without declaring it.
 */
package app.composer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.io.CloseableKt;

import kotlin.text.StringsKt;

import kotlin.Result;
import kotlin.ResultKt;

public final class MediaFileUtilsKt {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, held as a long so it compares directly with the
     * running total in copyToFile.
     */
    private static final long MAX_ATTACHMENT_BYTES = 100L * 1024 * 1024;

    /** Menyalin isi uri ke file; null bila kosong, melewati batas ukuran, atau gagal dibaca. */
    public static final Long copyToFile(Context context, Uri uri, File file) {
        // Any exception from opening, reading or writing ends in null; a partly written file stays
        // on disk for the caller to delete, as StageAttachmentCoroutine does.
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            Long result;
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    // Bytes are counted before each write, so a chunk that pushes the total past
                    // the limit is never written.
                    byte[] buffer = new byte[16384];
                    long total = 0L;
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            // At end of stream an empty source (total 0) yields null rather than
                            // 0, so callers treat empty and unreadable sources the same way.
                            result = total <= 0L ? null : Long.valueOf(total);
                            break;
                        }
                        total += read;
                        // Melewati batas ukuran: salinan dibatalkan
                        if (total > MAX_ATTACHMENT_BYTES) {
                            // A source of exactly 104,857,600 bytes still passes; one byte more
                            // trips this branch after earlier chunks were already written.
                            result = null;
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                } catch (Throwable th) {
                    // closeFinally closes the stream, attaching any close failure to th, and the
                    // original error then reaches the outer handler, which returns null.
                    CloseableKt.closeFinally(output, th);
                    throw th;
                }
                output.close();
            } catch (Throwable th) {
                CloseableKt.closeFinally(input, th);
                throw th;
            }
            input.close();
            return result;
        } catch (Exception exc) {
            return null;
        }
    }

    /**
     * Uses the text after the last dot only if it lies strictly inside the name, lowercases it
     * with the ROOT locale, drops every char outside a-z and 0-9, and keeps it when 1 to 8 chars
     * remain; otherwise the MIME type's extension, else fallback. Example: "Report.PDF" gives
     * "pdf", "a.tar.gz" gives "gz", ".bashrc" skips to the MIME lookup.
     */
    public static final String extensionFor(String displayName, String mime, String fallback) {
        Pattern pattern;
        int dot = StringsKt.lastIndexOf((CharSequence) displayName, '.', displayName.length() - 1, false);
        if (dot > 0 && dot < displayName.length() - 1) {
            String raw = displayName.substring(dot + 1);
            Locale locale = Locale.ROOT;
            String lowercased = raw.toLowerCase(locale);
            lowercased.getClass();
            pattern = Pattern.compile("[^a-z0-9]");
            pattern.getClass();
            String ext = pattern.matcher(lowercased).replaceAll("");
            ext.getClass();
            int len = ext.length();
            // len < 9 caps the extension at 8 chars: "jpeg" passes, a 9-char suffix does not, and
            // one made only of symbols ends empty and also falls through.
            if (1 <= len && len < 9) {
                return ext;
            }
        }
        String fromMime = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        return fromMime == null ? fallback : fromMime;
    }

    /**
     * Opens the URI three times because each pass consumes its stream: bounds, EXIF orientation,
     * then a subsampled decode. The bitmap is then rotated, optionally center-cropped, scaled to
     * maxEdge and compressed; returns null when the image can't be decoded or won't fit maxBytes.
     */
    public static final ProcessedImagePayload processImage(
            Context context, Uri uri, int maxEdge, boolean forceSquare, int maxBytes) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; a missing
        // stream or unreadable data leaves them non-positive, which the check below rejects.
        bounds.inJustDecodeBounds = true;
        try {
            InputStream input = resolver.openInputStream(uri);
            if (input != null) {
                try {
                    BitmapFactory.decodeStream(input, null, bounds);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(input, th);
                    throw th;
                }
                input.close();
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            // Sudut rotasi dari tag EXIF Orientation
            float rotation;
            // Reopened because the bounds pass already read the first stream to its end.
            InputStream exifStream = resolver.openInputStream(uri);
            if (exifStream != null) {
                int orientation;
                try {
                    ExifInterface exif = new ExifInterface(exifStream);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(exifStream, th2);
                    throw th2;
                }
                // Any other value, including the default ORIENTATION_NORMAL, leaves the pixels as
                // stored.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180.0f;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90.0f;
                } else {
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                        rotation = 0.0f;
                    } else {
                        rotation = 270.0f;
                    }
                }
                exifStream.close();
            } else {
                rotation = 0.0f;
            }
            int longEdge = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            // Doubles the power-of-two sample until the long edge is at most twice maxEdge,
            // leaving the exact resize to the scaling step. Example: long edge 4000, maxEdge 1024:
            // 4000 > 2048 so sample 2, and 2000 <= 2048 stops there.
            while (longEdge / sample > maxEdge * 2) {
                sample *= 2;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
            decode.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = null;
            InputStream input2 = resolver.openInputStream(uri);
            if (input2 != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(input2, null, decode);
                } catch (Throwable th3) {
                    CloseableKt.closeFinally(input2, th3);
                    throw th3;
                }
                input2.close();
            }
            if (bitmap == null) {
                return null;
            }
            if (rotation != 0.0f) {
                Matrix matrix = new Matrix();
                // Rotating first makes the crop center on the upright image and makes the returned
                // width and height match the displayed orientation.
                matrix.postRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                rotated.getClass();
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            if (forceSquare && bitmap.getWidth() != bitmap.getHeight()) {
                // Center crop to the short side, e.g. 1200x1600 gives side 1200 at offset x 0, y
                // (1600-1200)/2 = 200.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap,
                        (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                cropped.getClass();
                if (cropped != bitmap) {
                    bitmap.recycle();
                }
                bitmap = cropped;
            }
            int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (edge > maxEdge) {
                // Example: 2000x1500 with maxEdge 1024 gives ratio 0.512 and target 1024x768;
                // Math.max(1, ...) stops a very thin image from scaling to zero.
                float ratio = (float) maxEdge / edge;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, (int) (bitmap.getWidth() * ratio)),
                        Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
                scaled.getClass();
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            byte[] bytes;
            // Tries qualities 86, 76, 66, 56 and 46: quality drops before the test, so after the
            // 46 attempt it is 36 and the loop ends with at most five encodings.
            int quality = 86;
            while (true) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                bytes = out.toByteArray();
                bytes.getClass();
                quality -= 10;
                if (bytes.length <= maxBytes || quality < 46) {
                    break;
                }
            }
            // Size is read before recycle, which releases the pixels.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap.recycle();
            if (bytes.length > maxBytes) {
                return null; // Tak muat walau kualitas 46
            }
            return new ProcessedImagePayload(bytes, width, height);
        } catch (IOException exc) {
            // The IOException object itself leaves the method, undeclared, to the caller.
            throw rethrowUnchecked(exc);
        }
    }

    /**
     * Queries only the _display_name column and returns the first row's value; no cursor, no rows,
     * a null or blank value, or any throwable all give null.
     */
    public static final String queryDisplayName(Context context, Uri uri) {
        Object result;
        try {
            Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursor == null) {
                result = null;
            } else {
                String name;
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    } else {
                        name = null;
                    }
                    if (name == null || StringsKt.isBlank(name)) {
                        name = null;
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                cursor.close();
                result = name;
            }
        } catch (Throwable th3) {
            result = ResultKt.createFailure(th3);
        }
        // result is a name, null, or a Result.Failure from the catch, and the failure is mapped to
        // null.
        return (String) (!(result instanceof Result.Failure) ? result : null);
    }

    /** Ukuran berskala KB/MB. */
    public static String formatFileSize(long bytes) {
        // Non-positive sizes print as "0 KB", and anything under 1 KB is raised to 1 KB so a small
        // file never shows 0.
        if (bytes <= 0) {
            return "0 KB";
        }
        double kb = bytes / 1024.0;
        // Binary units with Locale.US so the decimal mark is a dot: 1,536 bytes is 1.5 KB and
        // prints "2 KB" (half rounds up); 5,242,880 bytes prints "5.0 MB".
        if (kb < 1024.0) {
            double d = kb < 1.0 ? 1.0 : kb;
            return String.format(Locale.US, "%.0f KB", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1));
        }
        Locale locale = Locale.US;
        return String.format(locale, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(kb / 1024.0)}, 1));
    }

    /** Durasi mm:ss dari milidetik. */
    public static String formatDuration(Integer valueMs) {
        if (valueMs == null || valueMs.intValue() <= 0) {
            return "";
        }
        // Truncates to whole seconds and never wraps minutes into hours, e.g. 3,725,000 ms is 3725
        // s and prints "62:05".
        int s = valueMs.intValue() / 1000;
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(s / 60);
        objArr[1] = Integer.valueOf(s % 60);
        String format = String.format(Locale.US, "%02d:%02d", Arrays.copyOf(objArr, 2));
        return format;
    }

    // Meneruskan exception checked tanpa deklarasi throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
