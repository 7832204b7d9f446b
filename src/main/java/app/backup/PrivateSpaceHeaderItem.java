/*
 * Header entry holding only a locked flag, bound to the calling process's user. Its label and
 * package are empty strings, it has no key and it is never new.
 */
package app.backup;

import android.os.Process;
import android.os.UserHandle;

import java.text.CollationKey;
import kotlin.jvm.internal.Intrinsics;

public final class PrivateSpaceHeaderItem extends ListItem implements HeaderItem {
    public final boolean isLocked;
    public final UserHandle user;
    public final String label;
    public final String appPackage;

    public PrivateSpaceHeaderItem(boolean isLocked) {
        UserHandle handle = Process.myUserHandle();
        Intrinsics.checkNotNullParameter(handle, "user");
        this.isLocked = isLocked;
        this.user = handle;
        // With an empty label and no key, ListItem.compareTo returns a negative result against any
        // item with a non-empty label, so this header sorts ahead of them.
        this.label = "";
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
            if (!(other instanceof PrivateSpaceHeaderItem)) {
                return false;
            }
            PrivateSpaceHeaderItem item = (PrivateSpaceHeaderItem) other;
            // Only the locked flag and the user decide equality; the constant label and package
            // are left out.
            if (this.isLocked != item.isLocked || !Intrinsics.areEqual(this.user, item.user)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is the locked flag's hash times 31 plus the user's hash, the same fields equals
        // uses.
        return Boolean.hashCode(this.isLocked) * 31 + this.user.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("PrivateSpaceHeader(isLocked=")).append(this.isLocked).append(", user=").append(this.user);
        return builder.append(")").toString();
    }
}
