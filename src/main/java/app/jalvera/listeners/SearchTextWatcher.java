package app.jalvera.listeners;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.jalvera.ui.AppDrawerFragment;
import app.jalvera.ui.BackupRestoreFragment;
import app.jalvera.ui.SettingsFragment;
import bindings.BackupBinding;
import bindings.SettingsBinding;
import search.ListenerHolder;

import com.pierspad.betterlauncher.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Mode 0 tracks unsaved backup edits, mode 1 filters settings, and any other mode expects a
 * SearchView owner.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Object owner;

    public final int mode;

    public SearchTextWatcher(int n, Object object2) {
        this.mode = n;
        this.owner = object2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0: {
                BackupRestoreFragment backupRestoreFragment = (BackupRestoreFragment) this.owner;
                String text;
                // Null text is compared as ""; any difference from the saved JSON, whitespace
                // included, counts as unsaved.
                if (editable == null || (text = editable.toString()) == null) {
                    text = "";
                }
                backupRestoreFragment.hasUnsavedChanges = !text.equals(backupRestoreFragment.savedJson);
                backupRestoreFragment.updateApplyButtonState();
                return;
            }
            case 1: {
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                SettingsSearchIndex index = settingsFragment.searchIndex;
                // With no index yet the count is 0, so a typed query shows the empty state.
                int n = index != null ? index.search(String.valueOf(editable)) : 0;
                SettingsBinding settingsBinding = settingsFragment.settingsBinding;
                Intrinsics.checkNotNull(settingsBinding);
                View view = settingsBinding.noResults;
                Intrinsics.checkNotNullExpressionValue(view, "settingsNoResults");
                // Show the empty state only for a non-blank query without matches
                boolean bl = editable != null && !StringsKt.isBlank(editable) && n == 0;
                view.setVisibility(bl ? 0 : 8);
                SettingsBinding settings = settingsFragment.settingsBinding;
                Intrinsics.checkNotNull(settings);
                // Scrolls to the top after every change so the first matches are in view.
                settings.scrollView.scrollTo(0, 0);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (this.mode) {
            default:
                return;
            case 0:

            case 1:
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default: {
                SearchView searchView = (SearchView) this.owner;
                boolean empty = TextUtils.isEmpty(searchView.f0 = searchView.u.getText());
                searchView.v(!empty);
                boolean d0 = searchView.d0;
                int visibleState = 0;
                int areaVisibility;
                if (d0 && !searchView.T && empty) {
                    searchView.z.setVisibility(8);
                    areaVisibility = 0;
                } else {
                    areaVisibility = 8;
                }
                searchView.B.setVisibility(areaVisibility);
                searchView.r();
                searchView.u();
                // The listener runs only when the text differs from what was stored at the end of
                // the previous call; an identical repeat is skipped.
                if (searchView.P != null && !TextUtils.equals(charSequence, searchView.e0)) {
                    Object queryListener = searchView.P;
                    String newText = charSequence.toString();
                    AppDrawerFragment appDrawerFragment = (AppDrawerFragment) ((ListenerHolder) queryListener).owner;
                    Intrinsics.checkNotNullParameter(newText, "newText");
                    try {
                        BackupBinding backupBinding = appDrawerFragment.binding;
                        Intrinsics.checkNotNull(backupBinding);
                        View clearIcon = backupBinding.clearIcon;
                        if (clearIcon != null) {
                            // Any non-empty text shows the clear icon, even whitespace.
                            clearIcon.setVisibility(newText.length() > 0 ? 0 : 8);
                        }
                        AppDrawerAdapter adapter1 = appDrawerFragment.adapter;
                        if (adapter1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        BackupBinding backup = appDrawerFragment.binding;
                        Intrinsics.checkNotNull(backup);
                        // Read from the text view, not from newText: newText is a plain String and
                        // carries no composing span.
                        TextView searchTextView = (TextView) ((SearchView) backup.searchView).findViewById(R.id.search_src_text);
                        CharSequence text2;
                        if (searchTextView != null) {
                            text2 = searchTextView.getText();
                        } else {
                            text2 = null;
                        }
                        // An IME composition in progress disables highlighting
                        boolean composing;
                        if (text2 instanceof Spannable) {
                            Spannable spannable = (Spannable) text2;
                            int composingStart = BaseInputConnection.getComposingSpanStart(spannable);
                            int composingEnd = BaseInputConnection.getComposingSpanEnd(spannable);
                            // No span gives -1; start 2 with end 5 means text is still being
                            // composed.
                            composing = composingStart >= 0 && composingStart < composingEnd;
                        } else {
                            composing = false;
                        }
                        adapter1.highlightEnabled = !composing;
                        AppDrawerAdapter adapter = appDrawerFragment.adapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        adapter.applyQuery(newText);
                        BackupBinding backupBinding2 = appDrawerFragment.binding;
                        Intrinsics.checkNotNull(backupBinding2);
                        // The clear button needs search enabled and a non-blank query: "  " shows
                        // the clear icon but not this button.
                        backupBinding2.clearButton.setVisibility(!appDrawerFragment.searchEnabled || StringsKt.isBlank(newText) ? 8 : visibleState);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Stored after the listener call so the comparison above sees the previous text.
                searchView.e0 = charSequence.toString();
                break;
            }
        }
    }
}
