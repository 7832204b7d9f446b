/*
 * Result callback for one dispatched gesture, treating completion and cancellation alike. Both
 * call GestureHelper.finishGesture with the owning overlay and the token captured when the gesture
 * was sent.
 */
package app.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;

public final class GestureResultHandler extends AccessibilityService.GestureResultCallback {
    public final GestureOverlay owner;
    /**
     * Generation token of the dispatched gesture, handed back unchanged to finishGesture.
     */
    public final long token;

    public GestureResultHandler(GestureOverlay gestureOverlay, long token) {
        this.owner = gestureOverlay;
        this.token = token;
    }

    @Override // android.accessibilityservice.AccessibilityService.GestureResultCallback
    public final void onCancelled(GestureDescription gestureDescription) {
        GestureHelper.finishGesture(this.owner, this.token);
    }

    @Override // android.accessibilityservice.AccessibilityService.GestureResultCallback
    public final void onCompleted(GestureDescription gestureDescription) {
        GestureHelper.finishGesture(this.owner, this.token);
    }
}
