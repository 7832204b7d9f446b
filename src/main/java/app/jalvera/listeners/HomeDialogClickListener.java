/*
 * Holds the widget settings dialog's views, item list and size ranges so that a button click can
 * pass them all to HomeFragment.applyWidgetSettings and then close the dialog.
 */
package app.jalvera.listeners;

import android.appwidget.AppWidgetHostView;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.jalvera.ui.HomeFragment;

import java.util.List;

import kotlin.ranges.IntRange;

/**
 * One listener serves two dialog buttons. Mode 0 applies the widget settings with false as the
 * last argument. Any other mode passes true.
 * True removes the widget from home instead.
 */
public final class HomeDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;
    public final AppWidgetHostView hostView;
    public final HomeFragment fragment;
    public final SeekBar opacitySeekBar;
    public final List items;
    public final SeekBar sizeSeekBar;
    public final IntRange widthRange;
    public final IntRange heightRange;

    /**
     * mode is the last argument. The first SeekBar becomes opacitySeekBar and the second
     * sizeSeekBar, so swapping those two arguments would cross the settings they feed.
     */
    public HomeDialogClickListener(AlertDialog alertDialog, AppWidgetHostView appWidgetHostView, HomeFragment homeFragment, SeekBar seekBar, List items, SeekBar seekBar2, IntRange widthRange, IntRange heightRange, int mode) {
        this.mode = mode;
        this.dialog = alertDialog;
        this.hostView = appWidgetHostView;
        this.fragment = homeFragment;
        this.opacitySeekBar = seekBar;
        this.items = items;
        this.sizeSeekBar = seekBar2;
        this.widthRange = widthRange;
        this.heightRange = heightRange;
    }

    @Override
    public void onClick(View view) {
        // The two branches differ only in the boolean passed as the last argument.
        switch (this.mode) {
            case 0:
                HomeFragment.applyWidgetSettings(this.hostView, this.fragment, this.opacitySeekBar, this.items, this.sizeSeekBar, this.widthRange, this.heightRange, false);
                // dismiss runs only after applyWidgetSettings returns, so the dialog stays open if
                // that call throws.
                this.dialog.dismiss();
                return;
            default:
                HomeFragment.applyWidgetSettings(this.hostView, this.fragment, this.opacitySeekBar, this.items, this.sizeSeekBar, this.widthRange, this.heightRange, true);
                this.dialog.dismiss();
                return;
        }
    }
}
