/*
 * Immutable value record describing one saved home-screen slot as strings and flags: name,
 * package, class and user as text, a shortcut flag with its id, and a folder flag with its id.
 * Beyond value equality, hashing and a readable toString it has no behavior, and all three walk
 * the same eight fields in declaration order.
 */
package app.backup;

import app.launcher.util.HashHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * One saved home-screen slot. Every field is compared with Intrinsics.areEqual, yet hashCode dereferences name
 * and folderId directly.
 */
public final class HomeSlotData {
    public final String name;
    public final String pkg;
    public final String cls;
    /**
     * The user is kept as text, so it is compared and hashed as a string, not as a UserHandle.
     */
    public final String user;
    public final boolean isShortcut;
    public final String shortcutId;
    public final boolean isFolder;
    public final String folderId;

    /**
     * Stores every argument as given, with no null checks.
     */
    public HomeSlotData(String name, String pkg, String cls, String user, boolean isShortcut, String shortcutId, boolean isFolder, String folderId) {
        this.name = name;
        this.pkg = pkg;
        this.cls = cls;
        this.user = user;
        this.isShortcut = isShortcut;
        this.shortcutId = shortcutId;
        this.isFolder = isFolder;
        this.folderId = folderId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HomeSlotData)) {
            return false;
        }
        HomeSlotData slot = (HomeSlotData) other;
        // Checks the fields in declaration order and returns false at the first mismatch; areEqual
        // treats two nulls as equal.
        if (!Intrinsics.areEqual(this.name, slot.name)) {
            return false;
        } else if (!Intrinsics.areEqual(this.pkg, slot.pkg)) {
            return false;
        } else if (!Intrinsics.areEqual(this.cls, slot.cls)) {
            return false;
        } else if (!Intrinsics.areEqual(this.user, slot.user)) {
            return false;
        } else if (this.isShortcut != slot.isShortcut) {
            return false;
        } else if (!Intrinsics.areEqual(this.shortcutId, slot.shortcutId)) {
            return false;
        } else if (this.isFolder != slot.isFolder) {
            return false;
        } else {
            return Intrinsics.areEqual(this.folderId, slot.folderId) ? true : false;
        }
    }

    @Override
    public final int hashCode() {
        int result = this.name.hashCode() * 31;
        result = HashHelper.combine(this.pkg, result, 31);
        result = HashHelper.combine(this.cls, result, 31);
        result = HashHelper.combine(this.user, result, 31);
        // The flags enter the chain through Boolean.hashCode, so flipping isShortcut or isFolder
        // changes the hash.
        result = (result + Boolean.hashCode(this.isShortcut)) * 31;
        result = HashHelper.combine(this.shortcutId, result, 31);
        return ((result + Boolean.hashCode(this.isFolder)) * 31) + this.folderId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("HomeSlotData(name=")).append(this.name).append(", pkg=").append(this.pkg).append(", cls=").append(this.cls).append(", user=").append(this.user).append(", isShortcut=").append(this.isShortcut).append(", shortcutId=").append(this.shortcutId).append(", isFolder=").append(this.isFolder).append(", folderId=").append(this.folderId);
        return builder.append(")").toString();
    }
}
