/*
 * Renders a drawable inline in text, reporting its right bound as the span width and shifting it
 * so its middle sits on the middle of the font's ascent-to-descent range.
 */
package app.jalvera.listeners;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import runtime.Intrinsics;

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * Copies the paint's own font metrics into fmi so the image never makes the line taller; the
     * width returned is bounds.right, which equals the drawable's width only when its left bound
     * is 0.
     */
    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fmi) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Rect bounds = getDrawable().getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        if (fmi != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            fmi.ascent = fontMetricsInt.ascent;
            fmi.descent = fontMetricsInt.descent;
            fmi.top = fontMetricsInt.top;
            fmi.bottom = fontMetricsInt.bottom;
        }
        return bounds.right;
    }

    // Centers the drawable vertically on the text line.
    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // E.g. ascent -20, descent 5, drawable bottom 30: (5 - 20 - 30) / 2 is -22 in integer
        // division, so the drawable spans y-22 to y+8, centered near the text's center at y-7.5.
        canvas.translate(x, (fontMetricsInt.descent + fontMetricsInt.ascent - drawable.getBounds().bottom) / 2 + y);
        drawable.draw(canvas);
        canvas.restore();
    }
}
