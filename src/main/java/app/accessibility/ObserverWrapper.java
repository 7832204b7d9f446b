/*
 * Adapts a held function to the androidx.lifecycle.e0_2 and s3.e_2 interfaces, chosen by kind:
 * kind 0 holds an ActionFunction and any other kind an ObserverCallback. b passes a value on to
 * the function and a returns the function. equals and hashCode depend only on that function, so
 * two wrappers around equal functions count as equal.
 */
package app.accessibility;

import app.jalvera.listeners.ObserverCallback;

public final class ObserverWrapper implements androidx.lifecycle.e0_2, s3.e_2 {
    public final int kind;
    /**
     * Its runtime type must match kind; if kind is 0 and this is not an ActionFunction, or the
     * other way round, every cast below throws ClassCastException.
     */
    public final r3.l_2 function;

    public ObserverWrapper(int kind, r3.l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final r3.l_2 a() {
        switch (this.kind) {
            case 0:
                return (ActionFunction) this.function;
            default:
                return (ObserverCallback) this.function;
        }
    }

    @Override
    public final void b(Object value) {
        switch (this.kind) {
            case 0:
                ((ActionFunction) this.function).i(value);
                return;
            default:
                ((ObserverCallback) this.function).i(value);
                return;
        }
    }

    @Override
    public final boolean equals(Object other) {
        int kind = this.kind;
        r3.l_2 function = this.function;
        switch (kind) {
            case 0:
                boolean same = false;
                // Any object that implements both interfaces can be equal, not just an
                // ObserverWrapper, as long as its a() returns an equal function.
                if (!(other instanceof androidx.lifecycle.e0_2) || !(other instanceof s3.e_2)) {
                    return false;
                }
                if (((ActionFunction) function).equals(((s3.e_2) other).a())) {
                    same = true;
                }
                return same;
            default:
                boolean sameCallback = false;
                if (!(other instanceof androidx.lifecycle.e0_2) || !(other instanceof s3.e_2)) {
                    return false;
                }
                if (((ObserverCallback) function).equals(((s3.e_2) other).a())) {
                    sameCallback = true;
                }
                return sameCallback;
        }
    }

    @Override
    public final int hashCode() {
        // The hash comes from the held function alone, which keeps it consistent with equals.
        switch (this.kind) {
            case 0:
                return ((ActionFunction) this.function).hashCode();
            default:
                return ((ObserverCallback) this.function).hashCode();
        }
    }
}
