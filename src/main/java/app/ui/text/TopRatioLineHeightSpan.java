/*
 * A line-height span that sets every line to ceil(targetHeight) by spreading the difference from
 * the font's height between ascent and descent. The split follows topRatio, or with -1 the font's
 * own ascent share. The first call works out the values and stores them in fields, and later calls
 * reuse them, so one instance assumes the same font metrics on every line. trimTop keeps the
 * font's ascent on the line starting at offset 0, and trimBottom keeps the font's descent on the
 * line ending at lastLine.
 */
package app.ui.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class TopRatioLineHeightSpan implements LineHeightSpan {
    public int cachedTop;
    public int cachedBottom;
    public final int lastLine;
    public final float targetHeight;
    public final boolean trimTop;
    public final boolean trimBottom;
    public final float topRatio;
    public int extraAscent;
    public int extraDescent;
    public int bottomDescent;
    public int topAscent;

    public TopRatioLineHeightSpan(float targetHeight, int lastLine, boolean trimTop, boolean trimBottom, float topRatio) {
        this.targetHeight = targetHeight;
        this.lastLine = lastLine;
        this.trimTop = trimTop;
        this.trimBottom = trimBottom;
        this.topRatio = topRatio;
        // Integer.MIN_VALUE marks these four values as not yet computed; chooseHeight tests
        // cachedTop for it.
        this.cachedTop = Integer.MIN_VALUE;
        this.topAscent = Integer.MIN_VALUE;
        this.bottomDescent = Integer.MIN_VALUE;
        this.cachedBottom = Integer.MIN_VALUE;
        // The ratio must lie in [0, 1], or be exactly -1 to mean that the font's own ascent share
        // is used.
        if (!(0.0f <= topRatio && topRatio <= 1.0f) && topRatio != -1.0f) {
            throw new IllegalStateException("topRatio should be in [0..1] range or -1");
        }
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        // A font with zero or negative height leaves the metrics untouched.
        int size = fm.descent - fm.ascent;
        if (size <= 0) {
            return;
        }
        // These are used as flags: 1 when the line starts the text, or ends at lastLine.
        int lineIndex = start == 0 ? 1 : 0;
        int lineIndexEnd = end == this.lastLine ? 1 : 0;
        // A single line that is both first and last keeps the font's metrics when both trims are
        // on.
        if (lineIndex != 0 && lineIndexEnd != 0 && this.trimTop && this.trimBottom) {
            return;
        }
        // Spread the missing height between ascent and descent by topRatio; first and last lines may keep the font's own values.
        if (this.cachedTop == Integer.MIN_VALUE) {
            float target = (float) Math.ceil(this.targetHeight);
            int need = (int) target;
            int delta = need - size;
            float ratio = this.topRatio;
            if (ratio == -1.0f) {
                ratio = Math.abs((float) fm.ascent) / (fm.descent - fm.ascent);
            }
            // Example with positive delta: targetHeight 20, ascent -8, descent 2 gives size 10 and
            // delta 10. With ratio 0.5 this is ceil(5) = 5, so bottomDescent = 7 and topAscent =
            // -13. With ratio -1 the ratio becomes 8/10 = 0.8, so ceil(0.2 * 10) = 2, descent 4
            // and ascent -16.
            int ceiled = delta <= 0 ? (int) (float) Math.ceil(delta * ratio) : (int) (float) Math.ceil((1.0f - ratio) * delta);
            int adjustedBottom = ceiled + fm.descent;
            this.bottomDescent = adjustedBottom;
            this.topAscent = adjustedBottom - need;
            this.cachedTop = this.trimTop ? fm.ascent : this.topAscent;
            this.cachedBottom = this.trimBottom ? fm.descent : this.bottomDescent;
            // These record how far the trimmed first and last lines differ from the values the
            // other lines get.
            this.extraAscent = fm.ascent - this.cachedTop;
            this.extraDescent = this.cachedBottom - fm.descent;
        }
        // Lines other than the first and last get the full adjusted values, so each one is exactly
        // the target height.
        fm.ascent = lineIndex != 0 ? this.cachedTop : this.topAscent;
        fm.descent = lineIndexEnd != 0 ? this.cachedBottom : this.bottomDescent;
    }
}
