/*
 * Static wrappers around window-inset APIs that Android added in API level 30: building animation
 * bounds and inset animations, setting insets on a WindowInsets.Builder, and clearing the inset
 * types a window fits.
 */
package app.accessibility;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowManager;
import android.view.animation.Interpolator;

public abstract class InsetsHelper {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void resetFitInsetsTypes(WindowManager.LayoutParams layoutParams) {
        // Passing 0 means the window fits no inset types, so the system adds no padding for the
        // system bars and the content has to handle insets itself.
        layoutParams.setFitInsetsTypes(0);
    }
}
