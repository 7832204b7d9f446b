/*
 * Mutable folder record with a fixed id, a renamable name and a raw ArrayList of apps. Equality
 * and hashing use all three, so renaming the folder or changing its list changes its hash while it
 * sits in a hash-based collection.
 */
package app.backup;

import app.launcher.util.HashHelper;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class FolderInfo {
    public final String id;
    public String name;
    /**
     * No element type is declared; equals compares the lists element by element, in order.
     */
    public final ArrayList apps;

    public FolderInfo(String id, String name, ArrayList apps) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.apps = apps;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FolderInfo)) {
            return false;
        }
        FolderInfo folder = (FolderInfo) other;
        // id is compared with its own equals, while name goes through areEqual.
        if (!this.id.equals(folder.id)) {
            return false;
        } else if (!Intrinsics.areEqual(this.name, folder.name)) {
            return false;
        } else {
            return this.apps.equals(folder.apps) ? true : false;
        }
    }

    @Override
    public final int hashCode() {
        return HashHelper.combine(this.name, this.id.hashCode() * 31, 31) + this.apps.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("Folder(id=")).append(this.id).append(", name=").append(this.name).append(", apps=").append(this.apps);
        return builder.append(")").toString();
    }
}
