/*
 * Orders one of two value types by kind: kind 0 sorts pairs by their second component, largest
 * first, and any other kind sorts widget picker entries by app name ignoring case.
 */
package app.jalvera.listeners;

import kotlin.Pair;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Descending by value
                Pair firstPair = (Pair) first;
                Pair secondPair = (Pair) second;
                Comparable secondValue = (Comparable) secondPair.getSecond();
                Comparable firstValue = (Comparable) firstPair.getSecond();
                // Reference equality makes the same object or two nulls a tie; a null value sorts
                // after any non-null one, and values 3 and 7 put the pair holding 7 first.
                if (secondValue == firstValue) {
                    return 0;
                } else if (secondValue == null) {
                    return -1;
                } else {
                    if (firstValue == null) {
                        return 1;
                    }
                    return secondValue.compareTo(firstValue);
                }
            default:
                WidgetPickerEntry firstEntry = (WidgetPickerEntry) first;
                WidgetPickerEntry secondEntry = (WidgetPickerEntry) second;
                // E.g. "clock" and "Calendar" compare as "clock" and "calendar", so the Calendar
                // entry sorts first.
                Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
                String firstApp = firstEntry.app;
                String secondApp = secondEntry.app;
                return comparator.compare(firstApp, secondApp);
        }
    }
}
