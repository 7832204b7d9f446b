/*
 * Touch listener that passes every event to a GestureDetector. The detector's listener is built
 * with this object, so gesture callbacks can reach the touched view, the HomeFragment and the
 * shared PressTracker.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.jalvera.ui.HomeFragment;
import gestures.GestureDetectorListener;
import touch.PressTracker;

import kotlin.jvm.internal.Intrinsics;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestures;
    public final HomeFragment home;
    public final PressTracker touchState;
    public View lastView;

    public GestureTouchListener(Context context, HomeFragment homeFragment) {
        this.home = homeFragment;
        this.touchState = new PressTracker();
        this.gestures = new GestureDetector(context, new GestureDetectorListener(this));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        // Stored before the detector runs, so gesture callbacks for this event see the view that
        // received it.
        this.lastView = view;
        // 1 and 3 are ACTION_UP and ACTION_CANCEL. The press state is cleared when a gesture ends,
        // before that final event reaches the detector.
        if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
            this.touchState.reset();
        }
        // The detector's result is returned, so the touch counts as handled only when the detector
        // says so.
        return this.gestures.onTouchEvent(motionEvent);
    }
}
