package app.jalvera.listeners;

import android.appwidget.AppWidgetHostView;
import android.view.View;
import android.widget.SeekBar;

import app.jalvera.ui.HomeFragment;

import java.util.List;

/**
 * One listener serves two dialog buttons. Mode 0 applies the widget settings with false as the
 * last argument. Any other mode passes true.
 */
public final class HomeDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final g.g_2 dialog;
    public final AppWidgetHostView hostView;
    public final HomeFragment fragment;
    public final SeekBar opacitySeekBar;
    public final List items;
    public final SeekBar textSizeSeekBar;
    public final x3.c_2 primaryColor;
    public final x3.c_2 accentColor;

    public HomeDialogClickListener(g.g_2 alertDialog, AppWidgetHostView appWidgetHostView, HomeFragment homeFragment, SeekBar seekBar, List items, SeekBar seekBar2, x3.c_2 colorSetting, x3.c_2 colorSetting2, int mode) {
        this.mode = mode;
        this.dialog = alertDialog;
        this.hostView = appWidgetHostView;
        this.fragment = homeFragment;
        this.opacitySeekBar = seekBar;
        this.items = items;
        this.textSizeSeekBar = seekBar2;
        this.primaryColor = colorSetting;
        this.accentColor = colorSetting2;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed only after the settings are applied. Modes other than 0 all take
        // the true path.
        switch (this.mode) {
            case 0:
                HomeFragment.applyWidgetSettings(this.hostView, this.fragment, this.opacitySeekBar, this.items, this.textSizeSeekBar, this.primaryColor, this.accentColor, false);
                this.dialog.dismiss();
                return;
            default:
                HomeFragment.applyWidgetSettings(this.hostView, this.fragment, this.opacitySeekBar, this.items, this.textSizeSeekBar, this.primaryColor, this.accentColor, true);
                this.dialog.dismiss();
                return;
        }
    }
}
