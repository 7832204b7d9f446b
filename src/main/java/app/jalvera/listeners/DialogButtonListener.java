package app.jalvera.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 dismisses first and requires a non-null onDone. Kind 1 accepts a null onDone.
 */
public final class DialogButtonListener implements View.OnClickListener {
    // 0: dismiss first, then run the action; 1: run the action if any, then dismiss
    public final int kind;
    public final AlertDialog dialog;
    public final Function0 onDone;

    public DialogButtonListener(AlertDialog alertDialog, Function0 function0) {
        this.kind = 0;
        this.dialog = alertDialog;
        this.onDone = function0;
    }

    public DialogButtonListener(Function0 function0, AlertDialog alertDialog) {
        this.kind = 1;
        this.onDone = function0;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The dialog is gone before the action runs. onDone must be non-null here.
                this.dialog.dismiss();
                this.onDone.invoke();
                break;
            default:
                Function0 function0 = this.onDone;
                // Only this kind tolerates a missing action.
                if (function0 != null) {
                    function0.invoke();
                }
                this.dialog.dismiss();
                break;
        }
    }
}
