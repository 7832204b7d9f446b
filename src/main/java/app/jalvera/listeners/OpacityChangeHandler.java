/*
 * Reacts to an opacity seek bar change in SettingsFragment: home opacity in mode 0, drawer opacity
 * in any other mode. Both modes show the progress as a percentage and pass it, with the matching
 * title string, to updateOpacity. Only the home mode reads the second argument. When that argument
 * is true, it also applies the opacity at once through applyHomeOpacity.
 */
package app.jalvera.listeners;

import android.content.Context;

import app.jalvera.ui.SettingsFragment;

import com.pierspad.betterlauncher.R;

import databinding.SettingsBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.text.NumberFormat;
import java.util.List;

public final class OpacityChangeHandler implements Function2 {
    public final int mode;
    public final SettingsFragment settingsFragment;
    public final Context context;
    /**
     * Stored as Object and cast to List each time it is used.
     */
    public final Object items;

    public OpacityChangeHandler(SettingsFragment settingsFragment, Context context, List items, int mode) {
        this.mode = mode;
        this.settingsFragment = settingsFragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public final Object invoke(Object progressValue, Object fromUser) {
        int progress = ((Integer) progressValue).intValue();
        switch (this.mode) {
            case 0: {
                boolean applyLive = ((Boolean) fromUser).booleanValue();
                SettingsFragment settingsFragment = this.settingsFragment;
                SettingsBinding settingsBinding = settingsFragment.binding;
                Intrinsics.checkNotNull(settingsBinding);
                // Progress is divided by 20 before percent formatting, so 10 shows as 50% and 20
                // as 100%, in the locale's percent style.
                settingsBinding.homeOpacityValue.setText(NumberFormat.getPercentInstance().format(((double) progress) / 20.0d));
                SettingsFragment.updateOpacity(this.context, (List) this.items, settingsFragment, progress, R.string.opacity_home);
                // With false, the label and updateOpacity still run, but applyHomeOpacity is
                // skipped.
                if (applyLive) {
                    settingsFragment.applyHomeOpacity(progress);
                }

                return Unit.INSTANCE;
            }
            default: {
                SettingsFragment settingsFragment = this.settingsFragment;
                SettingsBinding settingsBinding = settingsFragment.binding;
                Intrinsics.checkNotNull(settingsBinding);
                settingsBinding.drawerOpacityValue.setText(NumberFormat.getPercentInstance().format(((double) progress) / 20.0d));
                // The drawer branch never applies opacity here and ignores the second argument.
                SettingsFragment.updateOpacity(this.context, (List) this.items, settingsFragment, progress, R.string.opacity_drawer);
                return Unit.INSTANCE;
            }
        }
    }
}
