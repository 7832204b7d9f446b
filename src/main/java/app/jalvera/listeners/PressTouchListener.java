/*
 * Drives a view's pressed state from raw touches and hands every event to a gesture detector whose
 * long-press listener is built from this listener and the text view.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.jalvera.ui.HomeFragment;
import gesture.LongPressGestureListener;
import kotlin.jvm.internal.Intrinsics;
import touch.PressTracker;

public final class PressTouchListener implements View.OnTouchListener {
    public final HomeFragment homeFragment;
    public final GestureDetector gestureDetector;
    /**
     * Reset on each release or cancel, so no tracked press carries into the next gesture.
     */
    public final PressTracker pressHelper;

    public PressTouchListener(Context context, TextView textView, HomeFragment homeFragment2) {
        this.homeFragment = homeFragment2;
        Intrinsics.checkNotNullParameter(textView, "v");
        this.pressHelper = new PressTracker();
        this.gestureDetector = new GestureDetector(context, new LongPressGestureListener(this, textView));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; moves and other actions leave
        // the pressed state as it is.
        if (action != 0) {
            if (action == 1 || action == 3) {
                view.setPressed(false);
                this.pressHelper.reset();
            }
        } else {
            view.setPressed(true);
        }
        // The detector sees every event, including those that just changed the pressed state, and
        // its result is what this listener returns.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
