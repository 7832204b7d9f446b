/*
 * A LiveData that hands each set value to at most one observer call. setValue raises the shared
 * pending flag, and observe wraps each observer in a kind 0 ActionFunction that forwards the value
 * only if it can clear that flag.
 */
package app.accessibility;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Shared by every wrapper created in observe; true means a value was set but has not been
     * delivered yet.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // A further observer is still registered, but only the first wrapper to clear the flag
        // gets each value; the log line is just a warning.
        if (hasActiveObservers()) {
            Log.d("SingleLiveEvent", "Only one observer will be notified of the changes");
        }
        super.observe(owner, new ActionFunction(this, 0, observer)::invoke);
    }

    @Override
    public final void setValue(T value) {
        // The flag is set before super.setValue, so the wrapped observer sees true when the value
        // arrives.
        this.pending.set(true);
        super.setValue(value);
    }
}
