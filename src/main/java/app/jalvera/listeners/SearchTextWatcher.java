/*
 * Text watcher that does all its work in afterTextChanged. Mode 0 sets a BackupRestoreFragment's
 * unsaved flag from a comparison with its saved JSON and refreshes its apply button. Mode 1 runs
 * the SettingsFragment search filter, toggles the no-results view and scrolls back to the top. Any
 * other mode does nothing.
 */
package app.jalvera.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.jalvera.ui.BackupRestoreFragment;
import app.jalvera.ui.SettingsFragment;
import databinding.SettingsBinding;
import search.ListenerHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Mode 0 tracks unsaved backup edits and mode 1 filters settings; the drawer's search is
 * search.ListenerHolder.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Object owner;

    public final int mode;

    public SearchTextWatcher(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0: {
                BackupRestoreFragment backupRestoreFragment = (BackupRestoreFragment) this.owner;
                String text;
                // A null editable counts as empty text.
                if (editable == null || (text = editable.toString()) == null) {
                    text = "";
                }
                // An exact string comparison, so editing the text back to the saved JSON,
                // whitespace included, clears the flag again.
                backupRestoreFragment.hasUnsavedChanges = !text.equals(backupRestoreFragment.savedJson);
                backupRestoreFragment.updateApplyButtonState();
                return;
            }
            case 1: {
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                VisibilityFilter index = settingsFragment.searchIndex;
                // filter returns the number of matches. Without an index the count is 0, so any
                // non-blank query then shows the empty state.
                int n = index != null ? index.filter(String.valueOf(editable)) : 0;
                SettingsBinding settingsBinding = settingsFragment.binding;
                // The binding is checked at each read. A change that arrives after the fragment's
                // binding is cleared throws here.
                Intrinsics.checkNotNull(settingsBinding);
                View view = settingsBinding.noResults;
                Intrinsics.checkNotNullExpressionValue(view, "settingsNoResults");
                // Show the empty state only for a non-blank query without matches
                boolean bl = editable != null && !StringsKt.isBlank(editable) && n == 0;
                // 0 is View.VISIBLE and 8 is View.GONE.
                view.setVisibility(bl ? 0 : 8);
                SettingsBinding settings = settingsFragment.binding;
                Intrinsics.checkNotNull(settings);
                // Every text change returns the list to the top, so the remaining matches start in
                // view.
                settings.scrollView.scrollTo(0, 0);
                return;
            }
            default:
                return;
        }
    }

    /**
     * No work for any mode.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (this.mode) {
            default:
                return;
            case 0:

            case 1:
        }
    }

    /**
     * No work for any mode.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default:
                break;
        }
    }
}
