/*
 * Tears down a list-backed dialog when it is dismissed. It cancels the `Job` of the given
 * coroutine scope, detaches the adapter from the `ListView`, and releases the adapter holder.
 */
package app.jalvera.listeners;

import android.content.DialogInterface;
import android.widget.ListView;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ScopeDismissListener implements DialogInterface.OnDismissListener {
    public final CoroutineScope scope;
    public final ListView listView;
    public final ListAdapterHolder adapterHolder;

    public ScopeDismissListener(CoroutineScope scope, ListView listView, ListAdapterHolder listAdapterHolder) {
        this.scope = scope;
        this.listView = listView;
        this.adapterHolder = listAdapterHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CoroutineScope scope = this.scope;
        Job job = scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            // Cancel the scope's job before releasing the list.
            job.cancel(null);
            listView.setAdapter(null);
            adapterHolder.release();
        } else {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
        }
    }
}
