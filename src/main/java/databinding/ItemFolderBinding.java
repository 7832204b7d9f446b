package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of a drawer header row: R.layout.adapter_folder_header or
 * R.layout.adapter_private_space_header.
 */
public final class ItemFolderBinding {
    public final LinearLayout root;
    public final TextView title;

    public ItemFolderBinding(LinearLayout root, TextView title) {
        this.root = root;
        this.title = title;
    }
}
