/*
 * List entry for a settings tile, holding a label and an intent action under the calling process's
 * user. The package is empty, there is no key and it is never new, so ListItem.compareTo orders it
 * by case-insensitive label.
 */
package app.backup;

import android.os.Process;
import android.os.UserHandle;

import app.launcher.util.HashHelper;

import java.text.CollationKey;
import kotlin.jvm.internal.Intrinsics;

public final class SettingTileItem extends ListItem {
    public final String label;
    public final String intentAction;
    public final UserHandle user;
    public final String appPackage;

    /**
     * Only the label and the process user are null-checked; intentAction is stored as given, and
     * the user always comes from Process.myUserHandle().
     */
    public SettingTileItem(String appLabel, String intentAction) {
        UserHandle handle = Process.myUserHandle();
        Intrinsics.checkNotNullParameter(appLabel, "appLabel");
        Intrinsics.checkNotNullParameter(handle, "user");
        this.label = appLabel;
        this.intentAction = intentAction;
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
        return null;
    }

    @Override
    public final boolean isNew() {
        return false;
    }

    @Override
    public final UserHandle getUser() {
        return this.user;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SettingTileItem)) {
            return false;
        }
        SettingTileItem item = (SettingTileItem) other;
        // Compares label, intent action and user; the constant package is not compared.
        if (!Intrinsics.areEqual(this.label, item.label)) {
            return false;
        } else if (!Intrinsics.areEqual(this.intentAction, item.intentAction)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.user, item.user) ? true : false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the label, then the intent action through HashHelper.combine, then adds the
        // user's hash.
        return HashHelper.combine(this.intentAction, this.label.hashCode() * 31, 31) + this.user.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("SettingTile(appLabel=")).append(this.label).append(", intentAction=").append(this.intentAction).append(", user=").append(this.user);
        return builder.append(")").toString();
    }
}
