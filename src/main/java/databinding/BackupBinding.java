/*
 * Holds the settings editor's views, which are handed in ready-made through the constructor rather
 * than looked up by id. root is the layout's outer LinearLayout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jalvera.ui.LineNumberEditText;

/** View binding of R.layout.fragment_backup_restore, the settings JSON editor. */
public final class BackupBinding {
    public final LinearLayout root;
    /**
     * The buttons are TextViews, except btnBack, which is an ImageView, so only btnBack can take
     * an image directly.
     */
    public final TextView btnApplyChanges;
    public final ImageView btnBack;
    public final TextView btnClear;
    public final TextView btnCopy;
    public final TextView btnExportFile;
    public final TextView btnImportFile;
    public final LineNumberEditText editor;

    public BackupBinding(LinearLayout root, TextView btnApplyChanges, ImageView btnBack, TextView btnClear, TextView btnCopy, TextView btnExportFile, TextView btnImportFile, LineNumberEditText editor) {
        this.root = root;
        this.btnApplyChanges = btnApplyChanges;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
        this.btnCopy = btnCopy;
        this.btnExportFile = btnExportFile;
        this.btnImportFile = btnImportFile;
        this.editor = editor;
    }
}
