/*
 * On every global layout pass of the view tree it is registered on, calls updateLayout on the
 * HomeFragment it was built with.
 */
package app.jalvera.listeners;

import android.view.ViewTreeObserver;

import app.jalvera.ui.HomeFragment;

public final class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeFragment fragment;

    public HomeLayoutListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onGlobalLayout() {
        this.fragment.updateLayout();
    }
}
