/*
 * List entry for a contact, holding a display label and a lookup URI under the calling process's
 * user. Its package is the empty string, it has no collation key and is never new, so
 * ListItem.compareTo always orders it by case-insensitive label.
 */
package app.backup;

import android.os.Process;
import android.os.UserHandle;

import app.launcher.util.HashHelper;

import java.text.CollationKey;
import kotlin.jvm.internal.Intrinsics;

public final class ContactItem extends ListItem {
    public final String label;
    public final String lookupUri;
    public final UserHandle user;
    public final String appPackage;

    /**
     * The user is not a parameter: each contact is tied to Process.myUserHandle() of the process
     * that builds it.
     */
    public ContactItem(String label, String lookupUri) {
        UserHandle handle = Process.myUserHandle();
        Intrinsics.checkNotNullParameter(handle, "user");
        this.label = label;
        this.lookupUri = lookupUri;
        this.user = handle;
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
        // A null key sends ListItem.compareTo to the label comparison for any pair that includes
        // this item.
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
        if (other == this) {
            return true;
        } else if (!(other instanceof ContactItem)) {
            return false;
        }
        ContactItem item = (ContactItem) other;
        // Compares label, lookup URI and user; the constant package is left out.
        if (!Intrinsics.areEqual(this.label, item.label)) {
            return false;
        } else if (!Intrinsics.areEqual(this.lookupUri, item.lookupUri)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.user, item.user) ? true : false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields equals compares, label first.
        return HashHelper.combine(this.lookupUri, this.label.hashCode() * 31, 31) + this.user.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("Contact(appLabel=")).append(this.label).append(", lookupUri=").append(this.lookupUri).append(", user=").append(this.user);
        return builder.append(")").toString();
    }
}
