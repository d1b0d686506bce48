/*
 * A leading-margin span that takes up no margin of its own but can shift the drawing of one line.
 * When asked to draw the margin for the last line of a layout that has been ellipsized, it
 * translates the canvas right by the sum of the left and right ellipsis paddings from Compose's
 * helpers. Every other line is drawn unchanged, as is an ellipsized line whose paddings sum to
 * zero, and so is any call that has no layout or paint.
 */
package app.ui.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import androidx.compose.ui.text.android.style.IndentationFixSpan_androidKt;

public final class EllipsisIndentSpan implements LeadingMarginSpan {
    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        if (layout == null || paint == null) {
            return;
        }
        // The start offset is mapped to its line so that only the layout's final line goes on to
        // the ellipsis check.
        int line = layout.getLineForOffset(start);
        if (line != layout.getLineCount() - 1) {
            return;
        }
        // A line with nothing cut off by the ellipsis has no padding to make up, so the canvas is
        // left as it is.
        if (layout.getEllipsisCount(line) <= 0) {
            return;
        }
        // Shift the ellipsized last line by the padding on both sides of the ellipsis.
        float startX = IndentationFixSpan_androidKt.getEllipsizedLeftPadding(layout, line, paint);
        float indent = startX + IndentationFixSpan_androidKt.getEllipsizedRightPadding(layout, line, paint);
        if (indent == 0.0f) {
            return;
        }
        canvas.translate(indent, 0.0f);
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        // Returns zero, so no text is pushed aside; the shift happens only through the canvas
        // translation in drawLeadingMargin.
        return 0;
    }
}
