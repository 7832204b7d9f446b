package app.jalvera.listeners;

import app.accessibility.SearchLabel;
import app.backup.ListItem;
import kotlin.Pair;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

// Falls back to a second ordering when the primary comparator reports a tie.
public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Comparator primary;
    public final Object map;

    public ChainedComparator(Comparator cond, Object selector, int flag) {
        this.kind = flag;
        this.primary = cond;
        this.map = selector;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires primary to be a ChainedComparator. Ties are broken by the
                // SearchLabel text stored in labelIndex under each item's label, in natural String
                // order.
                AppDrawerAdapter a = (AppDrawerAdapter) this.map;
                int primary = ((ChainedComparator) this.primary).compare(obj, obj2);
                if (primary != 0) {
                    return primary;
                }
                String a2 = ((SearchLabel) ((Map) a.labelIndex).get(((ListItem) ((Pair) obj).getFirst()).getLabel())).text;
                String b2 = ((SearchLabel) ((Map) a.labelIndex).get(((ListItem) ((Pair) obj2).getFirst()).getLabel())).text;
                if (a2 == b2) {
                    return 0;
                }
                return ((Comparable) a2).compareTo(b2);
            default:
                // Other kinds require primary to be a SortComparator. Ties are broken by each
                // item's count, largest first; an item whose count is null sorts last.
                LinkedHashMap counts = (LinkedHashMap) this.map;
                int primary2 = ((SortComparator) this.primary).compare(obj, obj2);
                if (primary2 != 0) {
                    return primary2;
                }
                Comparable b = (Comparable) counts.get(((Pair) obj2).getFirst());
                Comparable a3 = (Comparable) counts.get(((Pair) obj).getFirst());
                if (b == a3) {
                    return 0;
                }
                if (b == null) {
                    return -1;
                }
                if (a3 == null) {
                    return 1;
                }
                return b.compareTo(a3);
        }
    }
}
