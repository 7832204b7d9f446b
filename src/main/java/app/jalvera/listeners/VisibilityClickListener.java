/*
 * Click handler that returns an item row to its secondary panel. Mode 0 hides the primary panel,
 * and any other mode hides the editor container.
 */
package app.jalvera.listeners;

import android.view.View;

import databinding.SearchBinding;

public final class VisibilityClickListener implements View.OnClickListener {
    public final SearchBinding binding;
    public final int mode;

    public VisibilityClickListener(SearchBinding searchBinding, int mode) {
        this.mode = mode;
        this.binding = searchBinding;
    }

    @Override
    public final void onClick(final View view) {
        // Both branches end with the secondary panel visible; they differ only in which view they
        // hide.
        switch (this.mode) {
            case 0:
                SearchBinding searchBinding = this.binding;
                searchBinding.primaryPanel.setVisibility(View.GONE);
                searchBinding.secondaryPanel.setVisibility(View.VISIBLE);
                return;
            default:
                SearchBinding binding = this.binding;
                binding.editorContainer.setVisibility(View.GONE);
                binding.secondaryPanel.setVisibility(View.VISIBLE);
                return;
        }
    }
}
