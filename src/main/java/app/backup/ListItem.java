package app.backup;

import android.os.UserHandle;

import java.text.CollationKey;
import kotlin.jvm.internal.Intrinsics;

/**
 * Raw Comparable, so compareTo casts and throws ClassCastException for anything that is not a
 * ListItem.
 */
public abstract class ListItem implements Comparable {
    public abstract String getLabel();

    public abstract String getPackage();

    public abstract CollationKey getKey();

    public abstract UserHandle getUser();

    public abstract boolean isNew();

    /**
     * The label a rename starts from.
     */
    public String getAppLabel() {
        return getLabel();
    }

    /**
     * What the rename field's hint is made from: the item's package.
     */
    public Object getHintKey() {
        return getPackage();
    }

    /**
     * The name the rename field is filled with: the label shown now, the user's own if renamed.
     */
    public String getCustomLabel() {
        return getLabel();
    }

    @Override
    public final int compareTo(Object o) {
        ListItem other = (ListItem) o;
        Intrinsics.checkNotNullParameter(other, "other");
        // Collation keys are used only when both items have one. A mixed pair falls back to a
        // case-insensitive label comparison.
        if (this.getKey() != null && other.getKey() != null) {
            CollationKey ownKey = this.getKey();
            Intrinsics.checkNotNull(ownKey);
            CollationKey otherKey = other.getKey();
            return ownKey.compareTo(otherKey);
        } else {
            String ownLabel = this.getLabel();
            String otherLabel = other.getLabel();

            Intrinsics.checkNotNullParameter(ownLabel, "<this>");
            Intrinsics.checkNotNullParameter(otherLabel, "other");
            return ownLabel.compareToIgnoreCase(otherLabel);
        }
    }
}
