package app.jalvera.listeners;

import android.view.View;
import android.widget.AbsListView;

import b4.n0_2;
import b4.t_2;

public final class ScrapHeapRecycler implements AbsListView.RecyclerListener {
    @Override
    public final void onMovedToScrapHeap(View v) {
        // An n0_2 tag is handed to t_2.b as the row leaves the screen; other tags are ignored.
        Object tag = v.getTag();
        n0_2 task = null;
        if (tag instanceof n0_2) {
            task = (n0_2) tag;
        }
        if (task != null) {
            t_2.b(task);
        }
    }
}
