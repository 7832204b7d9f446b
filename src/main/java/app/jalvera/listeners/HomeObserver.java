package app.jalvera.listeners;

import app.jalvera.ui.HomeFragment;

import com.pierspad.betterlauncher.R;

import databinding.HomeBinding;

import app.launcher.util.LauncherUtils;

import app.launcher.viewmodel.LauncherViewModel;

/**
 * Observer whose branch is picked by mode. Every branch returns the same f3.l_2.a value.
 */
public final class HomeObserver implements r3.l_2 {
    public final HomeFragment fragment;
    public final int mode;

    public HomeObserver(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final Object i(Object obj) {
        switch (this.mode) {
            case 0:
                // Mode 0: only true clears the loading flag, and false leaves it as it was.
                if (((Boolean) obj).booleanValue()) {
                    LauncherViewModel viewModel = this.fragment.viewModel;
                    if (viewModel == null) {
                        s3.h.g("viewModel");
                        throw null;
                    }
                    viewModel.setLoading(false);
                }
                return f3.l_2.a;
            case 1: {
                Boolean bool = (Boolean) obj;
                // Modes 1 and 2 expect a non-null value.
                s3.h.b(bool);
                this.fragment.updateHomeState(bool.booleanValue());
                return f3.l_2.a;
            }
            case 2: {
                Integer integer = (Integer) obj;
                s3.h.b(integer);
                this.fragment.updateAlignment(integer.intValue());
                return f3.l_2.a;
            }
            case 3:
                // Mode 3 ignores the value it is given.
                this.fragment.handleRefreshEvent();
                return f3.l_2.a;
            case 4: {
                String text = (String) obj;
                // Mode 4: a null text leaves the status line unchanged.
                if (text != null) {
                    HomeBinding binding = this.fragment.binding;
                    s3.h.b(binding);
                    binding.statusText.setText(text);
                }
                return f3.l_2.a;
            }
            default: {
                HomeFragment homeFragment = this.fragment;
                // Entering reorder mode happens once. Nothing happens if reorder mode is already
                // on or the binding is gone.
                if (!homeFragment.reorderMode) {
                    HomeBinding binding = homeFragment.binding;
                    if (binding != null) {
                        homeFragment.reorderMode = true;
                        // Each reorder session starts with reorderDirty false.
                        homeFragment.reorderDirty = false;
                        // 8 is View.GONE and 0 is View.VISIBLE. Home content and the hint hide
                        // while the done button shows.
                        binding.homeContent.setVisibility(8);
                        HomeBinding binding2 = homeFragment.binding;
                        s3.h.b(binding2);
                        binding2.hintView.setVisibility(8);
                        HomeBinding binding3 = homeFragment.binding;
                        s3.h.b(binding3);
                        binding3.reorderDoneButton.setText(homeFragment.n(R.string.reorder_done));
                        HomeBinding binding4 = homeFragment.binding;
                        s3.h.b(binding4);
                        binding4.reorderDoneButton.setVisibility(0);
                        b1.h0_2 backCallback = homeFragment.backCallback;
                        if (backCallback != null) {
                            // Enable the back callback and notify its listener
                            backCallback.a = true;
                            s3.g_2 listener = backCallback.c;
                            if (listener != null) {
                                ((r3.a_2) listener).b();
                            }
                        }
                        LauncherUtils.showToast(1, homeFragment.O(), homeFragment.n(R.string.reorder_mode_hint));
                        HomeBinding binding5 = homeFragment.binding;
                        s3.h.b(binding5);
                        // HomeTask is posted, so it runs on a later turn of the UI thread after
                        // these visibility changes.
                        binding5.homeAppsList.post(new HomeTask(homeFragment, 1));
                    }
                }
                return f3.l_2.a;
            }
        }
    }
}
