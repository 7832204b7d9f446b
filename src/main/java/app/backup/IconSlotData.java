/*
 * Immutable value record for one icon slot: a numeric index plus package, class, user and label as
 * strings, with equality, hashing and toString over all five fields.
 */
package app.backup;

import app.launcher.util.HashHelper;
import kotlin.jvm.internal.Intrinsics;

public final class IconSlotData {
    public final int iconIndex;
    public final String pkg;
    public final String cls;
    public final String user;
    public final String label;

    /**
     * No null checks; all five values are stored as given.
     */
    public IconSlotData(int iconIndex, String pkg, String cls, String user, String label) {
        this.iconIndex = iconIndex;
        this.pkg = pkg;
        this.cls = cls;
        this.user = user;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IconSlotData)) {
            return false;
        }
        IconSlotData slot = (IconSlotData) other;
        // The int index is compared first, then the strings in declaration order through areEqual.
        if (this.iconIndex != slot.iconIndex) {
            return false;
        } else if (!Intrinsics.areEqual(this.pkg, slot.pkg)) {
            return false;
        } else if (!Intrinsics.areEqual(this.cls, slot.cls)) {
            return false;
        } else if (!Intrinsics.areEqual(this.user, slot.user)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.label, slot.label) ? true : false;
        }
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.iconIndex) * 31;
        result = HashHelper.combine(this.pkg, result, 31);
        result = HashHelper.combine(this.cls, result, 31);
        result = HashHelper.combine(this.user, result, 31);
        // The label's hash is added last with no further multiply by 31, so two slots with equal
        // earlier fields and labels whose hashes differ by one get hashes that differ by one.
        return this.label.hashCode() + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("IconSlotData(iconIndex=")).append(this.iconIndex).append(", pkg=").append(this.pkg).append(", cls=").append(this.cls).append(", user=").append(this.user).append(", label=");
        // The label and the closing ")" are handed to HashHelper.appendAndBuild to finish the
        // text.
        return HashHelper.appendAndBuild(builder, this.label, ")");
    }
}
