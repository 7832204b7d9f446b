package app.jalvera.listeners;

import android.content.DialogInterface;
import android.widget.ListView;

/**
 * On dialog dismissal, stops the scope's work and lets go of the list's adapter.
 */
public final class ScopeDismissListener implements DialogInterface.OnDismissListener {
    public final f4.d scope;
    public final ListView listView;
    public final ListAdapterHolder adapterHolder;

    public ScopeDismissListener(f4.d scope, ListView listView, ListAdapterHolder listAdapterHolder) {
        this.scope = scope;
        this.listView = listView;
        this.adapterHolder = listAdapterHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        f4.d scope = this.scope;
        b4.n0_2 job = (b4.n0_2) scope.f.h(b4.q_2.g);
        if (job != null) {
            // Cancel the scope's job before releasing the list.
            ((b4.v0_2) job).p(new b4.o0_2(((b4.v0_2) job).r(), null, (b4.v0_2) job));
            // The adapter is detached before the holder is released, so the list no longer refers
            // to it.
            listView.setAdapter(null);
            adapterHolder.release();
        } else {
            // A scope without a job is treated as an error rather than silently skipped.
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
        }
    }
}
