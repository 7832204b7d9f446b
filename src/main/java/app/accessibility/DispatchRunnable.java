/*
 * Deferred action on a GestureOverlay. It is posted to a handler, as InsetsDispatchListener does
 * with action 0, so that refreshing the overlays or removing the hint view runs later on that
 * handler's thread instead of inside the caller.
 */
package app.accessibility;

public final class DispatchRunnable implements Runnable {
    public final int action;
    public final GestureOverlay owner;

    public DispatchRunnable(GestureOverlay gestureOverlay, int action) {
        this.action = action;
        this.owner = gestureOverlay;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 and 1 refresh the overlays, any other value removes the hint view
        switch (this.action) {
            case 0:
                this.owner.refreshOverlays();
                return;
            case 1:
                this.owner.refreshOverlays();
                return;
            default:
                this.owner.removeHintView();
                return;
        }
    }
}
