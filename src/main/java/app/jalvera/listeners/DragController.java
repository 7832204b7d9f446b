/*
 * Holds drag state for a list of item views and one TouchListener built with this controller.
 * attachTouchListeners hands that single listener to every visible view, and reset takes it away
 * from all views, cancels their animations, zeroes their translations and clears dragging and
 * dragView.
 */
package app.jalvera.listeners;

import android.view.View;

import app.jalvera.touch.TouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DragController {
    public boolean dragging;
    public int dropIndex;
    public View dragView;
    public float dragOffset;
    /**
     * Read as a list of View; reset and attachTouchListeners cast each element, so a non-View
     * element throws ClassCastException.
     */
    public final List items;
    public final Function1 firstSlots;
    public final Function1 secondSlots;
    public final Function1 thirdSlots;
    public final TouchListener touchListener;

    public Object draggedItem;
    public final ArrayList selectedItems = new ArrayList<>();
    public final ArrayList pendingItems = new ArrayList<>();
    public int startIndex = -1;
    public int currentIndex = -1;

    public DragController(List items, Function1 firstSlots, Function1 secondSlots, Function1 thirdSlots) {
        this.items = items;
        this.firstSlots = firstSlots;
        this.secondSlots = secondSlots;
        this.thirdSlots = thirdSlots;
        // Created once with this controller; every visible item receives the same instance.
        this.touchListener = new TouchListener(1, this);
        this.draggedItem = Collections.emptyList();
    }

    public final void reset() {
        this.dragging = false;
        this.dragView = null;
        for (View view : (List<View>) this.items) {
            view.setOnTouchListener(null);
            // Cancelling before zeroing the translations keeps a running animation from moving the
            // view again afterwards.
            view.animate().cancel();
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            view.setTranslationZ(0.0f);
        }
    }

    // Only visible items receive the drag listener.
    public final void attachTouchListeners() {
        for (View view : (List<View>) this.items) {
            // Visibility 0 is View.VISIBLE; INVISIBLE and GONE items get null, which also removes
            // a listener attached earlier.
            view.setOnTouchListener(view.getVisibility() == 0 ? this.touchListener : null);
        }
    }
}
