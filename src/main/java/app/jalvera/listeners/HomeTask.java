package app.jalvera.listeners;

import app.jalvera.ui.HomeFragment;

/**
 * Arms dragging in home's reorder mode, once the slots are laid out: kind 1 when the mode opens,
 * kind 2 again after a reorder redrew the slots.
 */
public final class HomeTask implements Runnable {
    public final HomeFragment fragment;
    public final int kind;

    public HomeTask(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!this.fragment.reorderMode) {
            return;
        }
        for (DragController controller : this.fragment.dragControllers()) {
            if (this.kind == 2) {
                controller.reset();
            }
            controller.attachTouchListeners();
        }
    }
}
