/*
 * Turns a no-argument Kotlin function into a click listener: each click invokes it and ignores the
 * view, and onClick never reads mode.
 */
package app.jalvera.listeners;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Function0 action;

    public ActionClickListener(Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        this.action.invoke();
    }
}
