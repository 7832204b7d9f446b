/*
 * Custom view that draws a round blue badge with a white chevron, whose position and opacity
 * follow a progress value in 0..1. setProgress clamps the value and invalidates. onDraw recomputes
 * the circle position from progress and the bottom and fromRight flags on every draw, reusing one
 * Paint and one Path.
 */
package app.accessibility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.core.math.MathUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressChevronView extends View {
    public boolean bottom;
    public final float density;
    public boolean fromRight;
    public final Paint paint;
    public final Path path;
    public float progress;

    public ProgressChevronView(Context context) {
        super(context);
        this.density = getResources().getDisplayMetrics().density;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle and stroke edges.
        this.paint = new Paint(1);
        this.path = new Path();
    }

    public final boolean isBottom() {
        return this.bottom;
    }

    public final boolean getFromRight() {
        return this.fromRight;
    }

    public final float getProgress() {
        return this.progress;
    }

    // Filled circle with a chevron pointing up at the bottom edge, otherwise pointing left
    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        float density = this.density;
        float radius = 20.0f * density;
        // The centre's distance from the edge grows from 8 dp at progress 0 to 28 dp at 1. With
        // density 2 and progress 0.5 it is 18 dp, so centerX is 36 px; with fromRight on a 200 px
        // wide view it becomes 164 px.
        float offset = (this.progress * 20.0f) + 8.0f;
        float centerX = offset * density;
        // Bottom placement ignores progress for x and centres the badge horizontally; fromRight
        // matters only when bottom is false.
        if (this.bottom) {
            centerX = getWidth() / 2.0f;
        } else if (this.fromRight) {
            centerX = getWidth() - centerX;
        }
        float centerY = getHeight() / 2.0f;
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(41, 121, 255));
        // Opacity rises from 180 at progress 0 to 255 at 1.
        paint.setAlpha((int) ((this.progress * 75.0f) + 180));
        canvas.drawCircle(centerX, centerY, radius, paint);
        // setColor also resets alpha, so alpha is set again to 255 after switching to opaque white
        // (-1).
        paint.setColor(-1);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Path path = this.path;
        // The shared path is cleared on each draw, or earlier chevrons would accumulate in it.
        path.reset();
        if (this.bottom) {
            // The chevron spans 12 dp by 6 dp around the centre, scaled by density like the 20 dp
            // radius.
            path.moveTo(centerX - (6.0f * density), (density * 3.0f) + centerY);
            path.lineTo(centerX, centerY - (3.0f * density));
            path.lineTo((density * 6.0f) + centerX, (density * 3.0f) + centerY);
        } else {
            path.moveTo((density * 3.0f) + centerX, centerY - (6.0f * density));
            path.lineTo(centerX - (3.0f * density), centerY);
            path.lineTo((density * 3.0f) + centerX, (6.0f * density) + centerY);
        }
        canvas.drawPath(path, paint);
    }

    public final void setBottom(boolean value) {
        this.bottom = value;
    }

    public final void setFromRight(boolean value) {
        this.fromRight = value;
    }

    public final void setProgress(float value) {
        // Clamping keeps the offset and alpha arithmetic in range: 1.5 is drawn as 1, giving alpha
        // 255 and a 28 dp offset.
        this.progress = MathUtils.clamp(value, 0.0f, 1.0f);
        invalidate();
    }
}
