/*
 * Reserves an inline slot in Android text that takes up room during measurement but draws nothing.
 * The layout system calls getSize first. That call marks the span as laid out, stores the paint's
 * font metrics, adjusts the line's metrics and reports the width. heightNonNull can be read only
 * after that call; before it, it throws IllegalStateException.
 */
package app.ui.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil

/** Reserves space inside text without drawing anything. */
public class PlaceholderSpan : ReplacementSpan() {

    var width: Int = 0

    var height: Int = 0

    lateinit var fontMetrics: Paint.FontMetricsInt

    var laidOut: Boolean = false

    val heightNonNull: Int
        get() {
            if (laidOut) return height
            error("PlaceholderSpan is not laid out yet.")
            return 0
        }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        laidOut = true
        paint.textSize

        fontMetrics = paint.fontMetricsInt

        if (fontMetrics.descent > fontMetrics.ascent) {
            width = ceil(0.0f).toInt()
            height = ceil(0.0f).toInt()

            fm?.let {
                fm.ascent = fontMetrics.ascent
                fm.descent = fontMetrics.descent
                fm.leading = fontMetrics.leading

                // Ascent is pulled up to minus the height when it lies below that value, so the
                // line has room for the span. With a height of 0, the ascent only moves if it is
                // positive.
                if (fm.ascent > -heightNonNull) {
                    fm.ascent = -heightNonNull
                }

                // top and bottom are widened to enclose the new ascent and descent.
                fm.top = minOf(fontMetrics.top, fm.ascent)
                fm.bottom = maxOf(fontMetrics.bottom, fm.descent)
            }

            if (laidOut) return width
            error("PlaceholderSpan is not laid out yet.")
        } else {
            throw IllegalArgumentException("Invalid fontMetrics: line height can not be negative.")
        }

        return 0
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
    }
}
