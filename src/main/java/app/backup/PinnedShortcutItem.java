/*
 * List entry for a pinned shortcut of an app under a given user, holding a label, an optional
 * collation key, a package and a shortcut id. It is never new, and ListItem.compareTo orders it by
 * key when both sides carry one, otherwise by case-insensitive label. Equality and hashing cover
 * the five stored fields.
 */
package app.backup;

import android.os.UserHandle;

import app.launcher.util.HashHelper;

import java.text.CollationKey;
import kotlin.jvm.internal.Intrinsics;

public final class PinnedShortcutItem extends ListItem {
    public final String label;
    /**
     * May be null; hashCode then counts it as 0.
     */
    public final CollationKey key;
    public final String appPackage;
    public final String shortcutId;
    public final UserHandle user;

    /**
     * user is not passed to Intrinsics.checkNotNullParameter. equals and hashCode both call methods on it directly, so a
     * null user throws there.
     */
    public PinnedShortcutItem(String appLabel, CollationKey key, String appPackage, String shortcutId, UserHandle user) {
        Intrinsics.checkNotNullParameter(appLabel, "appLabel");
        Intrinsics.checkNotNullParameter(appPackage, "appPackage");
        // Unlike the app item's class name, the shortcut id must be non-null.
        Intrinsics.checkNotNullParameter(shortcutId, "shortcutId");
        this.label = appLabel;
        this.key = key;
        this.appPackage = appPackage;
        this.shortcutId = shortcutId;
        this.user = user;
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
        return this.key;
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
            if (!(other instanceof PinnedShortcutItem)) {
                return false;
            }
            PinnedShortcutItem item = (PinnedShortcutItem) other;
            // Checks label, key, package, shortcut id and user in that order, stopping at the
            // first mismatch.
            if (!Intrinsics.areEqual(this.label, item.label) || !Intrinsics.areEqual(this.key, item.key) || !Intrinsics.areEqual(this.appPackage, item.appPackage) || !Intrinsics.areEqual(this.shortcutId, item.shortcutId) || !this.user.equals(item.user)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Laid out like the app item's hash, with the shortcut id where the class name goes and
        // Boolean.hashCode(false) where the new flag goes, keeping the same 31-multiplier chain.
        int result = this.label.hashCode() * 31;
        int keyHash;
        if (this.key == null) {
            keyHash = 0;
        } else {
            keyHash = this.key.hashCode();
        }

        result = HashHelper.combine(this.appPackage, (result + keyHash) * 31, 31);
        result = HashHelper.combine(this.shortcutId, result, 31);
        return (result + Boolean.hashCode(false)) * 31 + this.user.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("PinnedShortcut(appLabel=")).append(this.label).append(", key=");
        builder.append(this.key).append(", appPackage=").append(this.appPackage).append(", shortcutId=").append(this.shortcutId);
        // isNew=false is written as a constant because the item has no such field.
        builder.append(", isNew=").append(false).append(", user=").append(this.user);
        return builder.append(")").toString();
    }
}
