package app.jalvera.listeners;

import android.view.View;

import app.backup.FolderHeaderItem;

import kotlin.jvm.functions.Function1;

/**
 * A long click on a folder header: hands the folder's id to the manage listener, as a click does,
 * and consumes the press. The kind is not used.
 */
public final class FolderLongClickListener implements View.OnLongClickListener {
    public final Function1 manageListener;
    public final int kind;
    public final FolderHeaderItem header;

    public FolderLongClickListener(Function1 manageListener, int kind, FolderHeaderItem header) {
        this.manageListener = manageListener;
        this.kind = kind;
        this.header = header;
    }

    @Override
    public boolean onLongClick(View view) {
        this.manageListener.invoke(this.header.folderId);
        return true;
    }
}
