/*
 * Compares pairs in one of two modes chosen by kind. Kind 0 uses a primary comparator, then each
 * pair's label text from an adapter's index in ascending order. Any other kind uses a usage
 * comparator, then a count map, highest count first.
 */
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
    /**
     * An AppDrawerAdapter when kind is 0, otherwise a LinkedHashMap of counts keyed by a pair's
     * first component; the casts in compare fail if kind and map disagree.
     */
    public final Object map;

    public ChainedComparator(Comparator primary, Object map, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.map = map;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                AppDrawerAdapter adapter = (AppDrawerAdapter) this.map;
                int byLabel = ((ChainedComparator) this.primary).compare(left, right);
                if (byLabel != 0) {
                    return byLabel;
                }
                // Each pair's ListItem label is looked up in the adapter's labelIndex, and the
                // SearchLabel text found there decides the tie.
                String leftText = ((SearchLabel) ((Map) adapter.labelIndex).get(((ListItem) ((Pair) left).getFirst()).getLabel())).text;
                String rightText = ((SearchLabel) ((Map) adapter.labelIndex).get(((ListItem) ((Pair) right).getFirst()).getLabel())).text;
                // Reference equality: the same string object, or two nulls, counts as a tie.
                if (leftText == rightText) {
                    return 0;
                }
                return ((Comparable) leftText).compareTo(rightText);
            default:
                LinkedHashMap counts = (LinkedHashMap) this.map;
                int byUsage = ((SortComparator) this.primary).compare(left, right);
                if (byUsage != 0) {
                    return byUsage;
                }
                Comparable rightCount = (Comparable) counts.get(((Pair) right).getFirst());
                Comparable leftCount = (Comparable) counts.get(((Pair) left).getFirst());
                // Right is compared to left so larger counts sort first, e.g. left 3 and right 5
                // give a positive result and put right first; a pair with no count sorts after one
                // that has a count.
                if (rightCount == leftCount) {
                    return 0;
                }
                if (rightCount == null) {
                    return -1;
                }
                if (leftCount == null) {
                    return 1;
                }
                return rightCount.compareTo(leftCount);
        }
    }
}
