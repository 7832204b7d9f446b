/*
 * Posted work that refreshes the app drawer after a search query finishes. It runs only if the
 * adapter's query counter still equals the version it was created with. It rebinds the visible
 * rows and may open the single matching app. Once results are present, it tells the selection
 * listener that results were shown.
 */
package app.jalvera.listeners;

import app.accessibility.MatchMode;
import app.accessibility.SearchLabel;
import app.accessibility.TextMatcher;

import app.backup.AppItem;
import app.backup.ListItem;

import app.launcher.util.MatchCriteria;

import androidx.recyclerview.widget.AsyncListDiffer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class QueryRunnable implements Runnable {
    public final AppDrawerAdapter adapter;
    public final long version;
    public final MatchCriteria criteria;
    public final ArrayList items;

    public QueryRunnable(AppDrawerAdapter adapter, long version, MatchCriteria criteria, ArrayList items) {
        this.adapter = adapter;
        this.version = version;
        this.criteria = criteria;
        this.items = items;
    }

    @Override
    public final void run() {
        final MatchCriteria criteria = this.criteria;
        AppDrawerAdapter adapter = this.adapter;
        // A newer query has bumped the counter, so this one is stale and must not touch rows or
        // launch an app.
        if (adapter.queryCounter != this.version) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            int itemCount = adapter.getItemCount();
            // The "query" payload lets bound holders do a partial rebind instead of a full one.
            adapter.notifyItemRangeChanged(0, itemCount, "query");
        }
        AsyncListDiffer differ = adapter.differ;
        try {
            // A single precise app match is handed to the listener once per query version.
            if (adapter.getItemCount() == 1 && adapter.searchEnabled && !adapter.queryHasBang && adapter.itemOption == 100) {
                Collection<ListItem> currentList = differ.getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                // Comparing lastFilterId with lastQueryVersion keeps the same query from launching
                // the app twice; a null current list throws inside checkNotNull and is caught
                // below.
                if (!currentList.isEmpty() && !StringsKt.isBlank(adapter.currentQuery) && (differ.getCurrentList().get(0) instanceof AppItem) && adapter.lastFilterId != adapter.lastQueryVersion) {
                    
                    final ListItem item = (ListItem) differ.getCurrentList().get(0);
                    final SearchLabel label = (SearchLabel) ((Map) adapter.labelIndex).get(item.getLabel());

                    // A score of zero or more means the label matches the criteria under PRECISE
                    // matching; a negative score means no match and nothing is launched.
                    if (TextMatcher.matchScore(label, criteria, MatchMode.PRECISE) >= 0) {
                        adapter.lastFilterId = adapter.lastQueryVersion;
                        adapter.appClickListener.invoke(item);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the auto-launch step are printed and swallowed, so the scroll and
            // selection step below still runs.
            e.printStackTrace();
        }
        // Setting scrollToTop first means onResultsShown fires once, on the first run with
        // non-empty items, and not on later runs while the flag stays true.
        if (!adapter.scrollToTop && !this.items.isEmpty()) {
            adapter.scrollToTop = true;
            final SelectionListener selectionListener = adapter.selectionListener;
            if (selectionListener != null) {
                selectionListener.onResultsShown();
            }
        }
    }
}
