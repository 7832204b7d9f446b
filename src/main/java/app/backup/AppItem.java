/*
 * Value-style list entry for an app activity under a given user, holding a label, an optional
 * collation key, a package, an optional activity class name and a new flag. It exposes these
 * through the ListItem getters, so ListItem.compareTo orders it by key when both sides have one
 * and otherwise by case-insensitive label. Equality and hashing cover all six fields.
 */
package app.backup;

import android.os.UserHandle;

import app.launcher.util.HashHelper;

import java.text.CollationKey;
import kotlin.jvm.internal.Intrinsics;

public final class AppItem extends ListItem {
    public final String label;
    /**
     * May be null; hashCode then counts it as 0, and any comparison involving this item falls back
     * to labels.
     */
    public final CollationKey key;
    public final String appPackage;
    /**
     * May be null; hashCode counts it as 0.
     */
    public final String activityClassName;
    public final boolean isNew;
    public final UserHandle user;

    /**
     * The Kotlin check throws when label, package or user is null; key and activityClassName are
     * stored even when null.
     */
    public AppItem(String appLabel, CollationKey key, String appPackage, String activityClassName, boolean isNew, UserHandle user) {
        Intrinsics.checkNotNullParameter(appLabel, "appLabel");
        Intrinsics.checkNotNullParameter(appPackage, "appPackage");
        Intrinsics.checkNotNullParameter(user, "user");
        this.label = appLabel;
        this.key = key;
        this.appPackage = appPackage;
        this.activityClassName = activityClassName;
        this.isNew = isNew;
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
        return this.isNew;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AppItem)) {
                return false;
            }
            AppItem item = (AppItem) other;
            // areEqual treats two nulls as equal, so items with no key or no class name can still
            // match.
            if (!Intrinsics.areEqual(this.label, item.label) || !Intrinsics.areEqual(this.key, item.key) || !Intrinsics.areEqual(this.appPackage, item.appPackage) || !Intrinsics.areEqual(this.activityClassName, item.activityClassName) || this.isNew != item.isNew || !Intrinsics.areEqual(this.user, item.user)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, the package through
        // HashHelper.combine, over the same six fields equals compares.
        int result = this.label.hashCode() * 31;
        int keyHash;
        if (this.key == null) {
            keyHash = 0;
        } else {
            keyHash = this.key.hashCode();
        }

        result = HashHelper.combine(this.appPackage, (result + keyHash) * 31, 31);
        String className = this.activityClassName;
        result = (result + (className == null ? 0 : className.hashCode())) * 31;
        return (result + Boolean.hashCode(this.isNew)) * 31 + this.user.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("App(appLabel=")).append(this.label).append(", key=").append(this.key).append(", appPackage=").append(this.appPackage).append(", activityClassName=").append(this.activityClassName).append(", isNew=").append(this.isNew).append(", user=").append(this.user);
        return builder.append(")").toString();
    }
}
