/*
 * Holder for a folder-row binding whose root view is the item view; it adds no binding logic of
 * its own.
 */
package app.jalvera.listeners;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemFolderBinding;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public final ItemFolderBinding binding;

    public SimpleViewHolder(ItemFolderBinding itemFolderBinding) {
        super(itemFolderBinding.root);
        this.binding = itemFolderBinding;
    }
}
