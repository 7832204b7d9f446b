/*
 * Deferred dispatch of a prepared gesture through the overlay's accessibility service, tagged with
 * the generation token it was created for. It does nothing unless a repeat is pending and the
 * token still matches. Any path that cannot hand the gesture to the system calls
 * GestureHelper.finishGesture at once; otherwise a GestureResultHandler carrying the same token
 * ends the gesture when the system reports back.
 */
package app.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.os.Handler;

public final class GestureDispatchRunnable implements Runnable {
    public final GestureOverlay owner;
    public final long token;
    public final GestureDescription gesture;

    public GestureDispatchRunnable(GestureOverlay gestureOverlay, long token, GestureDescription gestureDescription) {
        this.owner = gestureOverlay;
        this.token = token;
        this.gesture = gestureDescription;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GestureOverlay gestureOverlay = this.owner;
        if (gestureOverlay.repeatPending) {
            long generation = gestureOverlay.generation;
            long token = this.token;
            // Only dispatch if no newer gesture has been started in the meantime
            if (token == generation) {
                // With gesture navigation off, the gesture is not sent but is still finished with
                // this token.
                if (!gestureOverlay.isGestureNavEnabled()) {
                    GestureHelper.finishGesture(gestureOverlay, token);
                    return;
                }
                AccessibilityService accessibilityService = gestureOverlay.accessibilityService;
                GestureResultHandler gestureResultHandler = new GestureResultHandler(gestureOverlay, token);
                Handler handler = gestureOverlay.handler;
                // A false return means the system will not call back, so the gesture must be
                // finished here; passing the handler makes the result callbacks arrive on the
                // overlay's handler thread.
                if (!accessibilityService.dispatchGesture(this.gesture, gestureResultHandler, handler)) {
                    GestureHelper.finishGesture(gestureOverlay, token);
                }
            }
        }
    }
}
