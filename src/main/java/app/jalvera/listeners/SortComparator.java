package app.jalvera.listeners;

import kotlin.Pair;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int cond) {
        this.kind = cond;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Descending by value
                Pair a2 = (Pair) obj;
                Pair b2 = (Pair) obj2;
                Comparable v1 = (Comparable) b2.getSecond();
                Comparable v2 = (Comparable) a2.getSecond();
                // A null value sorts after every non-null one. The same reference on both sides
                // ties.
                if (v1 == v2) {
                    return 0;
                } else if (v1 == null) {
                    return -1;
                } else {
                    if (v2 == null) {
                        return 1;
                    }
                    return v1.compareTo(v2);
                }
            default:
                // Any kind but 0 orders widget entries by app name, ignoring case; the app names
                // must be non-null.
                WidgetPickerEntry a = (WidgetPickerEntry) obj;
                WidgetPickerEntry b = (WidgetPickerEntry) obj2;
                Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
                String app = a.app;
                String app2 = b.app;
                return comparator.compare(app, app2);
        }
    }
}
