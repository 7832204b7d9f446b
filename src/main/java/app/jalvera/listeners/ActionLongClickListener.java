package app.jalvera.listeners;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * A long click that runs an action without an argument, such as the private-space header's
 * settings, and consumes the press. The kind is not used.
 */
public final class ActionLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Function0 action;

    public ActionLongClickListener(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public boolean onLongClick(View view) {
        this.action.invoke();
        return true;
    }
}
