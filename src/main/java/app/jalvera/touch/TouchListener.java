/*
 * Handles touches on a DragController's views and keeps the drag state on the controller, so a
 * move or up from any view but the one last pressed is refused. Moves beyond the touch slop
 * translate the view and slide the others. Up reports the new order, a click or a long click, and
 * cancel only restores the views.
 */
package app.jalvera.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.jalvera.listeners.DragController;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag and drop of a DragController's views along a vertical or horizontal list, whichever way the
 * views are laid out. A drop hands the new order to the controller's first callback as the old
 * index of each position; a touch that does not move is a click (second callback) or, when held,
 * a long click (third).
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final DragController controller;
    /**
     * Raw screen position and time of the last down; the offset is measured from these because the
     * dragged view itself moves.
     */
    private float downX;
    private float downY;
    private long downTime;

    public TouchListener(int kind, DragController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        DragController c = this.controller;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                c.dragView = view;
                c.startIndex = c.items.indexOf(view);
                c.currentIndex = c.startIndex;
                c.dropIndex = c.startIndex;
                c.dragOffset = 0f;
                c.dragging = false;
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.downTime = event.getEventTime();
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (c.dragView != view) {
                    return false;
                }
                boolean vertical = isVertical(c);
                float offset = vertical ? event.getRawY() - this.downY : event.getRawX() - this.downX;
                // Dragging starts only once the offset passes the system touch slop, so smaller
                // jitter leaves the press a click. The raised elevation of 8dp draws the dragged
                // view above its neighbours.
                if (!c.dragging && Math.abs(offset) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    c.dragging = true;
                    view.setTranslationZ(8f * view.getResources().getDisplayMetrics().density);
                }
                if (c.dragging) {
                    c.dragOffset = offset;
                    if (vertical) {
                        view.setTranslationY(offset);
                    } else {
                        view.setTranslationX(offset);
                    }
                    moveOthers(c, view, vertical);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (c.dragView != view) {
                    return false;
                }
                c.dragView = null;
                if (c.dragging) {
                    c.dragging = false;
                    List<Integer> order = new ArrayList<>();
                    for (int i = 0; i < visibleCount(c); i++) {
                        order.add(i);
                    }
                    // This removes by value, not by index. Example: with 4 visible views, start 1
                    // and drop 3, [0,1,2,3] becomes [0,2,3] and then [0,2,3,1], so the last
                    // position holds old view 1.
                    order.remove(Integer.valueOf(c.startIndex));
                    order.add(c.dropIndex, c.startIndex);
                    settle(c);
                    if (c.dropIndex != c.startIndex) {
                        c.firstSlots.invoke(order);
                    }
                } else if (event.getEventTime() - this.downTime >= ViewConfiguration.getLongPressTimeout()) {
                    // The long click is judged at release by how long the press lasted, so it
                    // fires on lifting the finger, not while the finger is held down.
                    c.thirdSlots.invoke(view);
                } else {
                    c.secondSlots.invoke(view);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                c.dragView = null;
                c.dragging = false;
                settle(c);
                return true;
            default:
                return false;
        }
    }

    private static boolean isVertical(DragController c) {
        // When the first two views share the same left edge they form a column; with fewer than
        // two items, vertical is assumed.
        return c.items.size() < 2 || ((View) c.items.get(0)).getLeft() == ((View) c.items.get(1)).getLeft();
    }

    /** The dragged list is the leading run of visible views. */
    private static int visibleCount(DragController c) {
        int count = 0;
        while (count < c.items.size() && ((View) c.items.get(count)).getVisibility() == View.VISIBLE) {
            count++;
        }
        return count;
    }

    /**
     * Finds where the dragged view's centre now falls and slides the views it passed one place
     * towards its start.
     */
    private static void moveOthers(DragController c, View dragged, boolean vertical) {
        int count = visibleCount(c);
        float size = vertical ? dragged.getHeight() : dragged.getWidth();
        // Positions use getTop or getLeft, which translation does not change, plus the drag
        // offset; the other views' centres likewise ignore their animated shift.
        float centre = (vertical ? dragged.getTop() : dragged.getLeft()) + c.dragOffset + size / 2;
        int drop = 0;
        for (int i = 0; i < count; i++) {
            View other = (View) c.items.get(i);
            // Example: views 100 px tall at 0, 100, 200 and 300, start 0, offset 150. The centre
            // is 200, and only view 1's centre at 150 lies before it, so drop is 1 and view 1
            // slides up by 100.
            if (other != dragged && (vertical ? other.getTop() + other.getHeight() / 2f : other.getLeft() + other.getWidth() / 2f) < centre) {
                drop++;
            }
        }
        c.dropIndex = drop;
        c.currentIndex = drop;
        for (int i = 0; i < count; i++) {
            View other = (View) c.items.get(i);
            if (other == dragged) {
                continue;
            }
            float shift = 0f;
            if (i > c.startIndex && i <= drop) {
                shift = -size;
            } else if (i < c.startIndex && i >= drop) {
                shift = size;
            }
            if (vertical) {
                other.animate().translationY(shift).setDuration(120L);
            } else {
                other.animate().translationX(shift).setDuration(120L);
            }
        }
    }

    private static void settle(DragController c) {
        // Every item is settled, hidden ones included, and running slides are cancelled so they
        // cannot finish after the reset.
        for (Object item : c.items) {
            View view = (View) item;
            view.animate().cancel();
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setTranslationZ(0f);
        }
    }
}
