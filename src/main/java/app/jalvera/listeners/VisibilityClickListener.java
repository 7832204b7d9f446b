package app.jalvera.listeners;

import android.view.View;

import databinding.SearchBinding;

/**
 * Mode 0 swaps the primary panel for the secondary one; any other mode closes the editor and shows
 * the secondary panel instead.
 */
public final class VisibilityClickListener implements View.OnClickListener {
    public final SearchBinding binding;
    public final int mode;

    public VisibilityClickListener(SearchBinding searchBinding, int mode) {
        this.mode = mode;
        this.binding = searchBinding;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                SearchBinding searchBinding = this.binding;
                searchBinding.primaryPanel.setVisibility(8);
                searchBinding.secondaryPanel.setVisibility(0);
                return;
            default:
                SearchBinding searchBinding2 = this.binding;
                searchBinding2.editorContainer.setVisibility(8);
                searchBinding2.secondaryPanel.setVisibility(0);
                return;
        }
    }
}
