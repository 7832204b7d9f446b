package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import app.jalvera.listeners.PressTouchListener;
import app.jalvera.ui.HomeFragment;

/**
 * Taps and long presses on one home text: a tap clicks it, a long press is the home item's long
 * click.
 */
public final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PressTouchListener listener;
    public final TextView view;

    public LongPressGestureListener(PressTouchListener listener, TextView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return this.view.performClick();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        this.listener.pressHelper.longPressed = true;
        HomeFragment.onItemLongClick(this.listener.homeFragment, this.view);
    }
}
