/*
 * Keyboard-action handler for two text inputs, picked by mode. Mode 0 commits an item label typed
 * into the search binding; any other mode submits a name typed into a dialog. Both return whether
 * the action was IME_ACTION_DONE, so Done is consumed even when the text is rejected and nothing
 * changes.
 */
package app.jalvera.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import databinding.SearchBinding;
import app.backup.ListItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Handles only the Done action; returning false for others lets the default editor handling
 * run.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * 0 picks the rename branch. Any other value picks the dialog branch, which reads holder, item
     * and callback as EditText, completion callback and AlertDialog.
     */
    public final int mode;
    public final Object callback;
    public final Object holder;
    public final Object item;

    public EditorActionListener(Object holder, Object item, Object callback, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        switch (this.mode) {
            case 0: {
                SearchBinding searchBinding = (SearchBinding) this.holder;
                ListItem listItem = (ListItem) this.item;
                Function2 rename = (Function2) this.callback;
                boolean done = actionId == EditorInfo.IME_ACTION_DONE;
                if (done) {
                    String newLabel = StringsKt.trim(String.valueOf(searchBinding.searchInput.getText())).toString();
                    // Unlike the click handler in ActionClickListener2 mode 0, a blank name or
                    // blank package does nothing here: the label is not reset and the editor stays
                    // open.
                    if (!StringsKt.isBlank(newLabel) && !StringsKt.isBlank(listItem.getPackage())) {
                        rename.invoke(listItem, newLabel);
                        searchBinding.editorContainer.setVisibility(View.GONE);
                    }
                }
                return done;
            }
            default: {
                EditText editText = (EditText) this.holder;
                Function1 onDone = (Function1) this.item;
                AlertDialog alertDialog = (AlertDialog) this.callback;
                boolean done = actionId == EditorInfo.IME_ACTION_DONE;
                if (done) {
                    CharSequence text = StringsKt.trim(editText.getText().toString());
                    // If the text is empty after trimming, the dialog stays open. Otherwise the
                    // callback gets the trimmed text, and then the dialog is dismissed.
                    if (text.length() > 0) {
                        onDone.invoke(text.toString());
                        alertDialog.dismiss();
                    }
                }
                return done;
            }
        }
    }
}
