/*
 * Compares two items by a rule chosen by kind. Kinds 0 and 1 do the same thing: they compare
 * ListItem labels with the Collator held as delegate. Any other kind asks a SortComparator
 * delegate first and breaks ties by WidgetPickerEntry label.
 */
package app.accessibility;

import app.backup.ListItem;
import app.jalvera.listeners.SortComparator;
import app.jalvera.listeners.WidgetPickerEntry;

import java.text.Collator;
import java.util.Comparator;

public final class AppComparator implements Comparator {
    public final int kind;
    /**
     * Must be a Collator for kinds 0 and 1 and a SortComparator for any other kind; a mismatch
     * makes the cast in compare throw ClassCastException.
     */
    public final Comparator delegate;

    public AppComparator(Comparator comparator, int kind) {
        this.kind = kind;
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        int compare;
        int kind = this.kind;
        Comparator comparator = this.delegate;
        switch (kind) {
            case 0:
                ListItem firstItem = (ListItem) first;
                ListItem secondItem = (ListItem) second;
                return ((Collator) comparator).compare(firstItem.getLabel(), secondItem.getLabel());
            case 1:
                ListItem left = (ListItem) first;
                ListItem right = (ListItem) second;
                return ((Collator) comparator).compare(left.getLabel(), right.getLabel());
            default:
                compare = ((SortComparator) comparator).compare(first, second);
                if (compare == 0) {
                    // Ties are broken by label, ignoring case
                    String firstLabel = ((WidgetPickerEntry) first).label;
                    String secondLabel = ((WidgetPickerEntry) second).label;
                    // Example: a tie between "clock" and "Calendar" gives a positive result, so
                    // "Calendar" sorts first, because 'a' comes before 'l' once case is ignored.
                    compare = String.CASE_INSENSITIVE_ORDER.compare(firstLabel, secondLabel);
                }
                break;
        }
        return compare;
    }
}
