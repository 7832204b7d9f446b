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
            CollationKey key1 = this.getKey();
            Intrinsics.checkNotNull(key1);
            CollationKey key2 = other.getKey();
            return key1.compareTo(key2);
        } else {
            String string1 = this.getLabel();
            String string2 = other.getLabel();

            Intrinsics.checkNotNullParameter(string1, "<this>");
            Intrinsics.checkNotNullParameter(string2, "other");
            return string1.compareToIgnoreCase(string2);
        }
    }
}
