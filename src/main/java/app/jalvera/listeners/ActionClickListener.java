package app.jalvera.listeners;

import android.view.View;

/**
 * Runs the wrapped action on every click, whatever view was clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final r3.a_2 action;

    public ActionClickListener(r3.a_2 function0, int mode) {
        this.mode = mode;
        this.action = function0;
    }

    @Override
    public void onClick(View view) {
        this.action.b();
    }
}
