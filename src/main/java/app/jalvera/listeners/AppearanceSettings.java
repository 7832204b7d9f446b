package app.jalvera.listeners;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;

import com.pierspad.betterlauncher.R;

/**
 * The look of the home clock and texts, as the appearance dialog edits it and home shows it:
 * the text colour (0 the theme's, 1 white, 2 black), the home text size in sp, the clock size
 * (0 small, 1 medium, 2 large), the clock style (0 the phone's 12/24-hour setting, 1 24-hour,
 * 2 12-hour), the icon mode and whether the clock and the date show.
 */
public final class AppearanceSettings {
    private static final int[] CLOCK_SIZES_SP = {44, 60, 76};

    public final int color;
    public final int fontSize;
    public final int clockSize;
    public final int clockStyle;
    public final int iconMode;
    public final boolean showClock;
    public final boolean showDate;

    public AppearanceSettings(int color, int fontSize, int clockSize, int clockStyle, int iconMode, boolean showClock, boolean showDate) {
        this.color = color;
        this.fontSize = fontSize;
        this.clockSize = clockSize;
        this.clockStyle = clockStyle;
        this.iconMode = iconMode;
        this.showClock = showClock;
        this.showDate = showDate;
    }

    public static AppearanceSettings fromPrefs(PrefsStore prefs) {
        return new AppearanceSettings(prefs.getColor(), prefs.getTextSize(), prefs.getClockSize(), prefs.getClockStyle(),
                prefs.getIconMode(), prefs.getShowClock(), prefs.getShowDate());
    }

    /**
     * A copy with the given fields; a set bit in mask (bit 0 for color ... bit 6 for showDate)
     * keeps the old value of that field instead.
     */
    public static AppearanceSettings copy$default(AppearanceSettings old, int color, int fontSize, int clockSize, int clockStyle, int iconMode, boolean showClock, boolean showDate, int mask) {
        return new AppearanceSettings(
                (mask & 1) != 0 ? old.color : color,
                (mask & 2) != 0 ? old.fontSize : fontSize,
                (mask & 4) != 0 ? old.clockSize : clockSize,
                (mask & 8) != 0 ? old.clockStyle : clockStyle,
                (mask & 16) != 0 ? old.iconMode : iconMode,
                (mask & 32) != 0 ? old.showClock : showClock,
                (mask & 64) != 0 ? old.showDate : showDate);
    }

    public int textColor(View view) {
        switch (this.color) {
            case 1:
                return Color.WHITE;
            case 2:
                return Color.BLACK;
            default:
                return LauncherUtils.getThemeAttrData(view.getContext(), R.attr.primaryColor);
        }
    }

    /**
     * Styles a clock and its date: visibility, size (scaled by the text scale setting), colour,
     * 12/24-hour format and the chosen font.
     */
    public void applyTo(LinearLayout container, TextClock clock, TextView date, PrefsStore prefs) {
        container.setVisibility(this.showClock || this.showDate ? View.VISIBLE : View.GONE);
        clock.setVisibility(this.showClock ? View.VISIBLE : View.GONE);
        date.setVisibility(this.showDate ? View.VISIBLE : View.GONE);
        float scale = prefs.getScale();
        clock.setTextSize(TypedValue.COMPLEX_UNIT_SP, CLOCK_SIZES_SP[Math.max(0, Math.min(2, this.clockSize))] * scale);
        date.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.fontSize * scale);
        int textColor = textColor(container);
        clock.setTextColor(textColor);
        date.setTextColor(textColor);
        String format = this.clockStyle == 1 ? "HH:mm" : this.clockStyle == 2 ? "h:mm" : null;
        clock.setFormat12Hour(format == null ? "h:mm" : format);
        clock.setFormat24Hour(format == null ? "HH:mm" : format);
        if (LauncherUtils.defaultTypeface != null) {
            clock.setTypeface(LauncherUtils.defaultTypeface);
            date.setTypeface(LauncherUtils.defaultTypeface);
        }
    }
}
