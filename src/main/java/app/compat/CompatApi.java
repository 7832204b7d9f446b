/*
 * Gathers single platform and AppCompat calls behind public static methods of one abstract class
 * that is never instantiated. Each method passes its arguments straight to the matching framework
 * method and returns that method's result, adding no checks, caching or fallbacks of its own. A
 * null receiver argument therefore fails inside the wrapper exactly as the direct call would.
 */
package app.compat;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.Executor;

public abstract class CompatApi {
    /**
     * Handler.createAsync returns a handler whose messages are asynchronous, so they are not held
     * back by synchronization barriers posted to the looper's queue.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static Executor mainExecutor(Context context) {
        return context.getMainExecutor();
    }

    public static int safeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int safeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int safeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int safeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int scaledHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static String[] digitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    /**
     * The parameter is typed Object and cast inside, so passing anything but an Icon throws
     * ClassCastException here rather than failing to compile at the caller.
     */
    public static int iconResId(Object param) {
        Icon p = (Icon) param;
        return p.getResId();
    }

    public static PrecomputedText.Params textMetricsParams(AppCompatTextView view) {
        return view.getTextMetricsParams();
    }

    public static void setFirstBaselineToTopHeight(TextView view, int topHeight) {
        view.setFirstBaselineToTopHeight(topHeight);
    }
}
