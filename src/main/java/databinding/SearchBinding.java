package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * View binding of R.layout.adapter_app_drawer, one drawer row: the title (secondaryPanel), the
 * long-press panel (primaryPanel) with its actions, and the rename editor (editorContainer).
 */
public final class SearchBinding {
    public final FrameLayout root;
    public final AppCompatTextView addToHomeText;
    /** Uninstall or unpin; dimmed for system apps. */
    public final AppCompatTextView iconView;
    /** Add to folder. */
    public final AppCompatTextView toggleButton;
    /** Hide or show. */
    public final AppCompatTextView actionText;
    public final LinearLayout primaryPanel;
    public final AppCompatTextView appInfoButton;
    public final AppCompatTextView menuClose;
    public final AppCompatTextView renameButton;
    public final TextView renameClose;
    public final TextView secondaryPanel;
    public final AppCompatEditText searchInput;
    public final ImageView profileIndicator;
    public final LinearLayout editorContainer;
    public final TextView saveButton;

    public SearchBinding(FrameLayout root, AppCompatTextView appAddToHome, AppCompatTextView appDelete, AppCompatTextView appFolder,
                         AppCompatTextView appHide, LinearLayout appHideLayout, AppCompatTextView appInfo, AppCompatTextView appMenuClose,
                         AppCompatTextView appRename, TextView appRenameClose, TextView appTitle, AppCompatEditText etAppRename,
                         ImageView otherProfileIndicator, LinearLayout renameLayout, TextView tvSaveRename) {
        this.root = root;
        this.addToHomeText = appAddToHome;
        this.iconView = appDelete;
        this.toggleButton = appFolder;
        this.actionText = appHide;
        this.primaryPanel = appHideLayout;
        this.appInfoButton = appInfo;
        this.menuClose = appMenuClose;
        this.renameButton = appRename;
        this.renameClose = appRenameClose;
        this.secondaryPanel = appTitle;
        this.searchInput = etAppRename;
        this.profileIndicator = otherProfileIndicator;
        this.editorContainer = renameLayout;
        this.saveButton = tvSaveRename;
    }
}
