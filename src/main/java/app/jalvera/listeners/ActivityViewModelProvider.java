/*
 * Supplies one of three objects, each taken from what the fragment's N() returns, chosen by the
 * fixed mode: a ViewModelStore for mode 0, the result of c() for mode 1, and a
 * ViewModelProvider.Factory for any other mode.
 */
package app.jalvera.listeners;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.jalvera.ui.AppDrawerFragment;

public final class ActivityViewModelProvider extends s3.i implements r3.a_2 {
    public final int mode;
    public final AppDrawerFragment fragment;

    public ActivityViewModelProvider(AppDrawerFragment fragment, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object b() {
        // mode is final, so each instance always returns the same kind of object; e.g. mode 2
        // falls to the default branch and yields the factory.
        switch (this.mode) {
            case 0: {
                ViewModelStore viewModelStore = this.fragment.N().d();
                s3.h.d(viewModelStore, "requireActivity().viewModelStore");
                return viewModelStore;
            }
            case 1:
                return this.fragment.N().c();
            default: {
                ViewModelProvider.Factory factory = this.fragment.N().i();
                s3.h.d(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
            }
        }
    }
}
