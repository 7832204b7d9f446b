package search;

import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.jalvera.listeners.AppDrawerAdapter;
import app.jalvera.ui.AppDrawerFragment;

import com.pierspad.betterlauncher.R;

import databinding.DrawerBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The drawer's search as you type: the query goes to the adapter on every change.
 */
public final class ListenerHolder implements SearchView.OnQueryTextListener {
    public final AppDrawerFragment owner;

    public ListenerHolder(AppDrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    // SearchView calls this as the text changes:
    // The listener runs only when the text differs from what was stored at the end of
    // the previous call; an identical repeat is skipped.
    @Override
    public boolean onQueryTextChange(String newText) {
        AppDrawerFragment appDrawerFragment = this.owner;
        Intrinsics.checkNotNullParameter(newText, "newText");
        try {
            DrawerBinding drawerBinding = appDrawerFragment.binding;
            Intrinsics.checkNotNull(drawerBinding);
            View clearIcon = drawerBinding.clearIcon;
            if (clearIcon != null) {
                // Any non-empty text shows the clear icon, even whitespace.
                clearIcon.setVisibility(newText.length() > 0 ? View.VISIBLE : View.GONE);
            }
            AppDrawerAdapter drawerAdapter = appDrawerFragment.adapter;
            if (drawerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            DrawerBinding binding = appDrawerFragment.binding;
            Intrinsics.checkNotNull(binding);
            // Read from the text view, not from newText: newText is a plain String and
            // carries no composing span.
            TextView searchTextView = (TextView) ((SearchView) binding.searchView).findViewById(R.id.search_src_text);
            CharSequence searchText;
            if (searchTextView != null) {
                searchText = searchTextView.getText();
            } else {
                searchText = null;
            }
            // An IME composition in progress disables highlighting
            boolean composing;
            if (searchText instanceof Spannable) {
                Spannable spannable = (Spannable) searchText;
                int composingStart = BaseInputConnection.getComposingSpanStart(spannable);
                int composingEnd = BaseInputConnection.getComposingSpanEnd(spannable);
                // No span gives -1; start 2 with end 5 means text is still being
                // composed.
                composing = composingStart >= 0 && composingStart < composingEnd;
            } else {
                composing = false;
            }
            drawerAdapter.highlightEnabled = !composing;
            AppDrawerAdapter adapter = appDrawerFragment.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            adapter.applyQuery(newText);
            DrawerBinding buttonBinding = appDrawerFragment.binding;
            Intrinsics.checkNotNull(buttonBinding);
            // The clear button needs search enabled and a non-blank query: "  " shows
            // the clear icon but not this button.
            buttonBinding.clearButton.setVisibility(!appDrawerFragment.searchEnabled || StringsKt.isBlank(newText) ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
