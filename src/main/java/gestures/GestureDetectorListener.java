package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.jalvera.listeners.GestureTouchListener;

/**
 * Home gestures on the empty home area: flings, double tap and long press, handed to HomeFragment.
 */
public final class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    private static final float MIN_DISTANCE = 120f;
    private static final float MIN_VELOCITY = 300f;

    public final GestureTouchListener listener;

    public GestureDetectorListener(GestureTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * A fling mostly along one axis, far and fast enough, is a swipe: 0 left, 1 right, 2 up,
     * 3 down.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        int direction;
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) {
                return false;
            }
            direction = dx < 0 ? 0 : 1;
        } else {
            if (Math.abs(dy) < MIN_DISTANCE || Math.abs(velocityY) < MIN_VELOCITY) {
                return false;
            }
            direction = dy < 0 ? 2 : 3;
        }
        this.listener.home.onSwipe(direction);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        this.listener.home.onDoubleTap(this.listener.lastView);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        this.listener.touchState.longPressed = true;
        this.listener.home.onHomeLongPress();
    }
}
