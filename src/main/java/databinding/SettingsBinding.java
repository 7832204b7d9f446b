package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.jalvera.ui.SettingsSearchField;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.fragment_settings: the search field, the cards in sections and the
 * views whose values the screen shows or reads.
 */
public final class SettingsBinding {
    public final LinearLayout root;
    public final ImageView backButton;
    public final SettingsSearchField searchInput;
    public final TextView noResults;
    public final ScrollView scrollView;
    public final LinearLayout sections;
    public final TextView defaultLauncherText;
    public final TextView slotCountText;
    public final TextView shortcutCountText;
    public final TextView alignmentText;
    public final TextView shortcutAlignmentText;
    public final TextView textScaleText;
    public final TextView iconScaleText;
    public final TextView homeOpacityValue;
    public final SeekBar homeOpacity;
    public final TextView drawerOpacityValue;
    public final SeekBar drawerOpacity;
    public final TextView sortModeText;
    public final TextView themeText;
    public final CheckBox lockMode;
    public final CheckBox hideHint;
    public final CheckBox limitsEnabled;
    public final CompoundButton accessibilityToggle;
    public final CheckBox backgroundOption;
    public final CheckBox recentsLockOption;

    private SettingsBinding(LinearLayout root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.settingsBack);
        this.searchInput = root.findViewById(R.id.settingsSearch);
        this.noResults = root.findViewById(R.id.settingsNoResults);
        this.scrollView = root.findViewById(R.id.settingsScroll);
        this.sections = root.findViewById(R.id.settingsSections);
        this.defaultLauncherText = root.findViewById(R.id.settingsDefaultLauncher);
        this.slotCountText = root.findViewById(R.id.settingsSlotCountValue);
        this.shortcutCountText = root.findViewById(R.id.settingsShortcutCountValue);
        this.alignmentText = root.findViewById(R.id.settingsAlignmentValue);
        this.shortcutAlignmentText = root.findViewById(R.id.settingsShortcutAlignmentValue);
        this.textScaleText = root.findViewById(R.id.settingsTextScaleValue);
        this.iconScaleText = root.findViewById(R.id.settingsIconScaleValue);
        this.homeOpacityValue = root.findViewById(R.id.settingsHomeOpacityValue);
        this.homeOpacity = root.findViewById(R.id.settingsHomeOpacity);
        this.drawerOpacityValue = root.findViewById(R.id.settingsDrawerOpacityValue);
        this.drawerOpacity = root.findViewById(R.id.settingsDrawerOpacity);
        this.sortModeText = root.findViewById(R.id.settingsSortModeValue);
        this.themeText = root.findViewById(R.id.settingsThemeValue);
        this.lockMode = root.findViewById(R.id.settingsLockMode);
        this.hideHint = root.findViewById(R.id.settingsHideHint);
        this.limitsEnabled = root.findViewById(R.id.settingsLimitsEnabled);
        this.accessibilityToggle = root.findViewById(R.id.settingsAccessibilityToggle);
        this.backgroundOption = root.findViewById(R.id.settingsOptionA);
        this.recentsLockOption = root.findViewById(R.id.settingsOptionB);
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new SettingsBinding((LinearLayout) inflater.inflate(R.layout.fragment_settings, parent, false));
    }
}
