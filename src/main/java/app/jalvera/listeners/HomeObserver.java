/*
 * Reacts to observed values for HomeFragment, with one behaviour per mode. Mode 0 clears the view
 * model's loading flag when the value is true. Mode 1 refreshes with the boolean value, and mode 2
 * applies an alignment. Mode 3 refreshes with true whatever the value is. Mode 4 writes non-null
 * text to the status line. Any other mode switches home into reorder mode.
 */
package app.jalvera.listeners;

import android.view.View;

import app.jalvera.ui.HomeFragment;

import com.pierspad.betterlauncher.R;

import databinding.HomeBinding;

import app.launcher.util.LauncherUtils;

import app.launcher.viewmodel.LauncherViewModel;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observer whose branch is picked by mode. Every branch returns Unit.
 */
public final class HomeObserver implements Function1 {
    public final HomeFragment fragment;
    public final int mode;

    public HomeObserver(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                if (((Boolean) value).booleanValue()) {
                    LauncherViewModel viewModel = this.fragment.viewModel;
                    // viewModel must be set before a true value arrives; a false value never
                    // touches it.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    viewModel.setLoading(false);
                }
                return Unit.INSTANCE;
            case 1: {
                Boolean bool = (Boolean) value;
                // A null boolean throws here instead of reaching refresh.
                Intrinsics.checkNotNull(bool);
                this.fragment.refresh(bool.booleanValue());
                return Unit.INSTANCE;
            }
            case 2: {
                Integer alignment = (Integer) value;
                // A null alignment throws here instead of reaching updateAlignment.
                Intrinsics.checkNotNull(alignment);
                this.fragment.updateAlignment(alignment.intValue());
                return Unit.INSTANCE;
            }
            case 3:
                this.fragment.refresh(true);
                return Unit.INSTANCE;
            case 4: {
                String text = (String) value;
                // A null string leaves the previous status text in place.
                if (text != null) {
                    HomeBinding binding = this.fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.statusText.setText(text);
                }
                return Unit.INSTANCE;
            }
            default: {
                HomeFragment homeFragment = this.fragment;
                // Entry is skipped when reorder mode is already on or the binding is null, so
                // repeated triggers do not reset orderChanged in the middle of a session.
                if (!homeFragment.reorderMode) {
                    HomeBinding binding = homeFragment.binding;
                    if (binding != null) {
                        homeFragment.reorderMode = true;
                        // orderChanged starts false for each new session, so a flag set in an
                        // earlier session is not carried over.
                        homeFragment.orderChanged = false;
                        // Home content and the hint hide while the done button shows.
                        binding.homeContent.setVisibility(View.GONE);
                        HomeBinding binding2 = homeFragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        binding2.hintView.setVisibility(View.GONE);
                        HomeBinding binding3 = homeFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        // The reorder button is relabelled as the done button and made visible.
                        binding3.reorderButton.setText(homeFragment.getString(R.string.reorder_done));
                        HomeBinding binding4 = homeFragment.binding;
                        Intrinsics.checkNotNull(binding4);
                        binding4.reorderButton.setVisibility(View.VISIBLE);
                        OnBackPressedCallback backCallback = homeFragment.backCallback;
                        // When backCallback is null, reorder mode is still entered, just without
                        // enabling a callback.
                        if (backCallback != null) {
                            // Enable the back callback and notify its listener
                            backCallback.setEnabled(true);
                        }
                        LauncherUtils.showToast(1, homeFragment.requireContext(), homeFragment.getString(R.string.reorder_mode_hint));
                        HomeBinding binding5 = homeFragment.binding;
                        Intrinsics.checkNotNull(binding5);
                        // HomeTask is posted instead of run inline, so it runs on a later turn of
                        // the main thread, after this method has finished changing the views.
                        binding5.homeAppsList.post(new HomeTask(homeFragment, 1));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
