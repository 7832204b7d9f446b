package app.jalvera.listeners;

import android.view.View;

/**
 * Receives drag events on a drawer row.
 */
public interface DragDropListener extends View.OnDragListener {
}
