package app.jalvera.listeners;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import databinding.SearchBinding;
import app.backup.ListItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Handles only the Done action (id 6); returning false for others lets the default editor handling
 * run.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Object callback;
    public final Object holder;
    public final Object item;

    public EditorActionListener(Object r4, Object r5, Object r6, int i) {
        this.mode = i;
        this.holder = r4;
        this.item = r5;
        this.callback = r6;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        switch (this.mode) {
            case 0: {
                SearchBinding searchBinding = (SearchBinding) this.holder;
                ListItem listItem = (ListItem) this.item;
                Function2 function2 = (Function2) this.callback;
                boolean z = actionId == 6;
                if (z) {
                    String newLabel = StringsKt.trim(String.valueOf(searchBinding.searchInput.getText())).toString();
                    // A blank name or package does nothing and the editor stays open, unlike the
                    // button path, which falls back to the default label.
                    if (!StringsKt.isBlank(newLabel) && !StringsKt.isBlank(listItem.getPackage())) {
                        function2.invoke(listItem, newLabel);
                        searchBinding.editorContainer.setVisibility(8);
                    }
                }
                return z;
            }
            default: {
                EditText editText = (EditText) this.holder;
                Function1 function1 = (Function1) this.item;
                AlertDialog alertDialog = (AlertDialog) this.callback;
                boolean z2 = actionId == 6;
                if (z2) {
                    CharSequence m2 = StringsKt.trim(editText.getText().toString());
                    // An input that trims to empty keeps the dialog open, yet Done is still
                    // reported as handled.
                    if (m2.length() > 0) {
                        function1.invoke(m2.toString());
                        alertDialog.dismiss();
                    }
                }
                return z2;
            }
        }
    }
}
