/*
 * Delayed runnable that ends a gesture for one token. It calls GestureHelper.finishGesture only
 * while the overlay still has repeatPending set, so running it after the repeat has ended does
 * nothing.
 */
package app.accessibility;

public final class GestureCancelRunnable implements Runnable {
    public final GestureOverlay owner;
    public final long token;

    public GestureCancelRunnable(GestureOverlay gestureOverlay, long token) {
        this.owner = gestureOverlay;
        this.token = token;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GestureOverlay gestureOverlay = this.owner;
        if (gestureOverlay.repeatPending) {
            GestureHelper.finishGesture(gestureOverlay, this.token);
        }
    }
}
