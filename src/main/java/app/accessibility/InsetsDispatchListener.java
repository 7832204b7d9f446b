/*
 * Window-insets listener for a GestureOverlay: on each insets change it posts a DispatchRunnable
 * with action 0 to the overlay's handler, so the overlays refresh after the current dispatch.
 */
package app.accessibility;

import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsDispatchListener implements View.OnApplyWindowInsetsListener {
    public final GestureOverlay overlay;

    public InsetsDispatchListener(GestureOverlay gestureOverlay) {
        this.overlay = gestureOverlay;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Intrinsics.checkNotNullParameter(view, "<unused var>");
        Intrinsics.checkNotNullParameter(windowInsets, "insets");
        this.overlay.handler.post(new DispatchRunnable(this.overlay, 0));
        // The insets are returned unchanged, so this listener does not consume them.
        return windowInsets;
    }
}
