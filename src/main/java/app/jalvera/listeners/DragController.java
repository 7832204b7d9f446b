package app.jalvera.listeners;

import android.view.View;

import app.jalvera.touch.TouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag state for reordering a list of views. Each view in items is a drag target.
 */
public final class DragController {
    public boolean dragging;
    public int dropIndex;
    public View dragView;
    public float dragOffset;
    public final List items;
    public final s3.g_2 firstSlots;
    public final s3.g_2 secondSlots;
    public final s3.g_2 thirdSlots;
    public final TouchListener touchListener;

    public Object draggedItem;
    public final ArrayList selectedItems = new ArrayList<>();
    public final ArrayList pendingItems = new ArrayList<>();
    /**
     * -1 means no index has been set yet.
     */
    public int startIndex = -1;
    public int currentIndex = -1;

    public DragController(List list, r3.l_2 function1, r3.l_2 function12, r3.l_2 function13) {
        this.items = list;
        this.firstSlots = (s3.g_2) function1;
        this.secondSlots = (s3.g_2) function12;
        this.thirdSlots = (s3.g_2) function13;
        this.touchListener = new TouchListener(1, this);
        this.draggedItem = g3.s_2.f;
    }

    /**
     * Listeners are detached and running animations cancelled before translations are zeroed, so
     * no animation moves a view after reset.
     */
    public final void reset() {
        this.dragging = false;
        this.dragView = null;
        for (View view : (List<View>) this.items) {
            view.setOnTouchListener(null);
            view.animate().cancel();
            view.setTranslationY(0.0f);
            view.setTranslationZ(0.0f);
        }
    }

    // Only visible items receive the drag listener.
    public final void attachTouchListeners() {
        for (View view : (List<View>) this.items) {
            // 0 is View.VISIBLE. Hidden views get null, which also removes any listener attached
            // earlier.
            view.setOnTouchListener(view.getVisibility() == 0 ? this.touchListener : null);
        }
    }
}
