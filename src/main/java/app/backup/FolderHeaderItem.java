/*
 * Header entry marking a folder in the list, identified by folder id and name under the calling
 * process's user. It has no key and an empty package, is never new, and sorts by case-insensitive
 * name through ListItem.compareTo.
 */
package app.backup;

import android.os.Process;
import android.os.UserHandle;

import app.launcher.util.HashHelper;

import java.text.CollationKey;
import kotlin.jvm.internal.Intrinsics;

public final class FolderHeaderItem extends ListItem implements HeaderItem {
    public final String folderId;
    public final String name;
    public final String label;
    public final String appPackage;
    public final UserHandle user;

    public FolderHeaderItem(String folderId, String name) {
        UserHandle handle = Process.myUserHandle();
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(handle, "user");
        this.folderId = folderId;
        this.name = name;
        this.user = handle;
        // The label is the folder name itself, so getLabel and sorting follow the name.
        this.label = name;
        this.appPackage = "";
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final String getPackage() {
        return this.appPackage;
    }

    @Override
    public final CollationKey getKey() {
        return null;
    }

    @Override
    public final UserHandle getUser() {
        return this.user;
    }

    @Override
    public final boolean isNew() {
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof FolderHeaderItem)) {
                return false;
            }
            FolderHeaderItem item = (FolderHeaderItem) other;
            // Compares folder id, name and user; label and package are either copied from these or
            // constant, so they are left out.
            return !Intrinsics.areEqual(this.folderId, item.folderId) || !Intrinsics.areEqual(this.name, item.name) || !Intrinsics.areEqual(this.user, item.user) ? false : true;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes folder id, then name, then user, the same fields equals compares.
        return HashHelper.combine(this.name, this.folderId.hashCode() * 31, 31) + this.user.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("FolderHeader(folderId=")).append(this.folderId).append(", name=").append(this.name).append(", user=").append(this.user);
        return builder.append(")").toString();
    }
}
