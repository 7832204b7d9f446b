package app.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.launcher.util.LauncherUtils;

/**
 * Touch handling of one overlay edge (direction 0 left, 1 right, 2 bottom). A swipe that starts
 * and is released does Back from the sides and Home from the bottom; a bottom swipe held still
 * does Recents. Any other touch is replayed to the app below.
 */
public final class GestureHelper implements View.OnTouchListener {
    public final GestureOverlay overlay;
    public final int direction;
    public SwipeDetector delayTracker;
    private Path path;
    /**
     * Opens Recents once a bottom swipe has been held still long enough; until then it checks
     * again when the hold delay ends.
     */
    private final Runnable holdCheck = new Runnable() {
        @Override
        public void run() {
            GestureOverlay overlay = GestureHelper.this.overlay;
            SwipeDetector tracker = GestureHelper.this.delayTracker;
            Long remaining = tracker.getRemainingDelay(SystemClock.uptimeMillis());
            if (!overlay.isGestureNavEnabled() || remaining == null) {
                return;
            }
            if (remaining > 0) {
                overlay.handler.postDelayed(this, remaining);
                return;
            }
            tracker.completed = true;
            overlay.removeBackView();
            GestureOverlay.performGestureOrConfirm(overlay, AccessibilityService.GLOBAL_ACTION_RECENTS);
        }
    };
    private long downTime;
    private long token;

    public GestureHelper(GestureOverlay overlay, int direction) {
        this.overlay = overlay;
        this.direction = direction;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        GestureOverlay overlay = this.overlay;
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.token = ++overlay.generation;
                this.delayTracker = new SwipeDetector(this.direction);
                this.delayTracker.startX = x;
                this.delayTracker.startY = y;
                this.delayTracker.downTime = event.getEventTime();
                this.downTime = event.getEventTime();
                this.path = new Path();
                this.path.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE: {
                SwipeDetector tracker = this.delayTracker;
                boolean wasStarted = tracker.hasStarted;
                tracker.onMove(x, y, event.getEventTime());
                this.path.lineTo(x, y);
                if (tracker.hasStarted && !tracker.cancelled && !tracker.completed) {
                    float forward = this.direction == 0 ? x - tracker.startX : this.direction == 1 ? tracker.startX - x : tracker.startY - y;
                    overlay.showBackView(this.direction, x, y, Math.min(1f, forward / LauncherUtils.dpToPx(72)));
                    if (!wasStarted && this.direction == 2) {
                        overlay.handler.postDelayed(this.holdCheck, 300L);
                    }
                } else if (tracker.cancelled) {
                    overlay.removeBackView();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                SwipeDetector tracker = this.delayTracker;
                overlay.removeBackView();
                if (tracker.completed) {
                    return true;
                }
                if (tracker.hasStarted && !tracker.cancelled) {
                    tracker.completed = true;
                    GestureOverlay.performGestureOrConfirm(overlay, this.direction == 2
                            ? AccessibilityService.GLOBAL_ACTION_HOME : AccessibilityService.GLOBAL_ACTION_BACK);
                    return true;
                }
                replay(Math.max(1L, event.getEventTime() - this.downTime));
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                this.delayTracker.cancelled = true;
                overlay.removeBackView();
                return true;
            default:
                return false;
        }
    }

    /**
     * Lets the edges step aside and dispatches the touch again, so the app below receives it. If
     * no result comes back within a second the edges return anyway.
     */
    private void replay(long duration) {
        GestureOverlay overlay = this.overlay;
        long token = this.token;
        overlay.repeatPending = true;
        overlay.refreshOverlays();
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(this.path, 0L, Math.min(duration, GestureDescription.getMaxGestureDuration())))
                .build();
        overlay.handler.postDelayed(new GestureDispatchRunnable(overlay, token, gesture), 50L);
        overlay.handler.postDelayed(new GestureCancelRunnable(overlay, token), 1000L);
    }

    /**
     * Ends the replay of the touch identified by token, if it is still the current one, and
     * brings the edges back.
     */
    public static void finishGesture(GestureOverlay overlay, long token) {
        if (overlay.repeatPending && token == overlay.generation) {
            overlay.repeatPending = false;
            overlay.refreshOverlays();
        }
    }
}
