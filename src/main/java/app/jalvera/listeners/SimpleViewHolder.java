package app.jalvera.listeners;

import databinding.ItemFolderBinding;

/**
 * Holds a folder item binding and adds no bind logic.
 */
public final class SimpleViewHolder extends o1.o1_2 {
    public final ItemFolderBinding binding;

    public SimpleViewHolder(ItemFolderBinding itemFolderBinding) {
        super(itemFolderBinding.root);
        this.binding = itemFolderBinding;
    }
}
