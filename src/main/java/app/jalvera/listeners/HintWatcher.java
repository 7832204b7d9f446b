/*
 * Swaps the search field's hint around each edit, clearing it while text changes and setting it
 * back to a list item's label afterwards.
 */
package app.jalvera.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.backup.ListItem;
import binding.SearchBinding;

// Hides the search hint while typing and restores it afterwards.
public final class HintWatcher implements TextWatcher {
    public final SearchBinding binding;
    public final ListItem hintSource;

    public HintWatcher(SearchBinding searchBinding, ListItem listItem) {
        this.binding = searchBinding;
        this.hintSource = listItem;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Android calls this after onTextChanged for the same edit, so every edit ends with the label
     * as the hint, which is drawn only while the field is empty.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        this.binding.searchInput.setHint(this.hintSource.getLabel());
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.binding.searchInput.setHint("");
    }
}
