/*
 * Result of processImage: the encoded JPEG bytes and the pixel width and height of the bitmap they
 * came from. Equality and hashing compare the byte array by content, not reference, so payloads
 * with identical bytes and size are equal.
 */
package app.composer;

import java.util.Arrays;


public final class ProcessedImagePayload {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessedImagePayload)) {
            return false;
        }
        ProcessedImagePayload processedImagePayload = (ProcessedImagePayload) other;
        if (!Arrays.equals(this.jpegBytes, processedImagePayload.jpegBytes)) {
            return false;
        }
        if (this.width != processedImagePayload.width) {
            return false;
        }
        if (this.height != processedImagePayload.height) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the content hash of the bytes, then width, then height, each step multiplied by
        // 31.
        int result = Arrays.hashCode(this.jpegBytes) * 31;
        result = (result + this.width) * 31;
        result = Integer.hashCode(this.height) + result;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("ProcessedImagePayload(");
        sb2.append("jpegBytes=");
        // Prints every byte, so the text grows with the image size.
        sb2.append(Arrays.toString(this.jpegBytes));
        sb2.append(", width=");
        sb2.append(this.width);
        sb2.append(", height=");
        sb2.append(this.height);
        sb2.append(')');
        return sb2.toString();
    }

    public final byte[] jpegBytes;
    public final int width;
    public final int height;

    public ProcessedImagePayload(byte[] jpegBytes, int width, int height) {
        super();
        this.jpegBytes = jpegBytes;
        this.width = width;
        this.height = height;
    }
}
