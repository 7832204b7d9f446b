/*
 * Button click handler that both dismisses an AlertDialog and runs an onDone callback, in an order
 * set by the constructor used.
 */
package app.jalvera.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;

public final class DialogButtonListener implements View.OnClickListener {
    // 0: dismiss first, then run the action; 1: run the action if any, then dismiss
    public final int kind;
    public final AlertDialog dialog;
    public final Function0 onDone;

    /**
     * Dialog first selects kind 0, which invokes onDone with no null check, so onDone must not be
     * null with this constructor.
     */
    public DialogButtonListener(AlertDialog dialog, Function0 onDone) {
        this.kind = 0;
        this.dialog = dialog;
        this.onDone = onDone;
    }

    /**
     * Callback first selects kind 1, where a null onDone is allowed and the click only dismisses.
     */
    public DialogButtonListener(Function0 onDone, AlertDialog dialog) {
        this.kind = 1;
        this.onDone = onDone;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                this.onDone.invoke();
                break;
            default:
                Function0 onDone = this.onDone;
                if (onDone != null) {
                    onDone.invoke();
                }
                this.dialog.dismiss();
                break;
        }
    }
}
