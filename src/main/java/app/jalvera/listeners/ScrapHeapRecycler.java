package app.jalvera.listeners;

import android.view.View;
import android.widget.AbsListView;

import kotlinx.coroutines.Job;

public final class ScrapHeapRecycler implements AbsListView.RecyclerListener {
    @Override
    public final void onMovedToScrapHeap(View v) {
        // A row's preview job is cancelled as the row leaves the screen; other tags are ignored.
        Object tag = v.getTag();
        Job task = null;
        if (tag instanceof Job) {
            task = (Job) tag;
        }
        if (task != null) {
            task.cancel(null);
        }
    }
}
