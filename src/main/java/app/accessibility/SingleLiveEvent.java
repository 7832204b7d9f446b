package app.accessibility;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live data that hands each value to at most one observer.
 */
public final class SingleLiveEvent extends androidx.lifecycle.d0_2 {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void d(androidx.lifecycle.v_2 owner, androidx.lifecycle.e0_2 observer) {
        if (c > 0) {
            Log.d("SingleLiveEvent", "Only one observer will be notified of the changes");
        }
        // Each observer is wrapped so that delivery passes through the pending flag.
        super.d(owner, new ObserverWrapper(0, new ActionFunction(this, 0, observer)));
    }

    @Override
    public final void f(Object value) {
        // The flag is set before super.f, so the wrapped observer sees true when the value
        // arrives.
        this.pending.set(true);
        super.f(value);
    }
}
