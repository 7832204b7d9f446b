package app.jalvera.listeners;

import android.view.View;
import app.jalvera.MainActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * Each kind only dismisses the dialog; the kind does not change the behaviour. A dismiss button
 * needs nothing more than the dialog and a kind.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog alertDialog, int i) {
        this.kind = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AlertDialog alertDialog = this.dialog;
        switch (kind) {
            case 0:
                alertDialog.dismiss();
                return;
            case 1:
                alertDialog.dismiss();
                return;
            case 2:
                alertDialog.dismiss();
                return;
            case 3:
                alertDialog.dismiss();
                return;
            case 4:
                alertDialog.dismiss();
                return;
            case 5:
                alertDialog.dismiss();
                return;
            case 6:
                alertDialog.dismiss();
                return;
            case 7:
                alertDialog.dismiss();
                return;
            default:
                alertDialog.dismiss();
                return;
        }
    }
}
