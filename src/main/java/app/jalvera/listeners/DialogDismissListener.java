/*
 * Closes an `AlertDialog` when a view is clicked. `kind` is stored alongside the dialog, but every
 * branch of `onClick` does the same thing. Each `DialogDismissListener` is therefore a plain
 * dismiss button for the dialog it holds.
 */
package app.jalvera.listeners;

import android.view.View;
import app.jalvera.MainActivity;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AlertDialog dialog = this.dialog;
        // All nine branches, default included, only call `dismiss`, so any `kind` value, in range
        // or not, gives the same result.
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            case 7:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
