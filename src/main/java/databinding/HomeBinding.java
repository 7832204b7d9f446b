/*
 * Inflates the home layout against a parent without attaching it and looks up each view by id.
 * These include the wallpaper hole view and two fixed rows of eight: the home slot labels and the
 * shortcut icons. The two static id tables map each array index to a view id, so the constructor
 * fills both arrays in one loop.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.jalvera.ui.WallpaperHoleView;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.fragment_home. slots holds home slots 1..8 at 0..7, shortcuts the
 * icons of shortcut slots 0..7.
 */
public final class HomeBinding {
    /**
     * The order of this table fixes which view lands at each slots index, so reordering it moves
     * the slots.
     */
    private static final int[] SLOT_IDS = {R.id.homeSlot1, R.id.homeSlot2, R.id.homeSlot3, R.id.homeSlot4,
            R.id.homeSlot5, R.id.homeSlot6, R.id.homeSlot7, R.id.homeSlot8};
    private static final int[] SHORTCUT_IDS = {R.id.shortcut0, R.id.shortcut1, R.id.shortcut2, R.id.shortcut3,
            R.id.shortcut4, R.id.shortcut5, R.id.shortcut6, R.id.shortcut7};

    public final FrameLayout root;
    public final WallpaperHoleView holeView;
    public final LinearLayout contentLayout;
    public final LinearLayout homeContent;
    public final LinearLayout clockLayout;
    public final TextClock clock;
    public final TextClock date;
    public final TextView statusText;
    public final LinearLayout widgetArea;
    public final LinearLayout homeAppsList;
    /**
     * Both arrays are allocated with eight entries at construction, and the loop below fills every
     * entry.
     */
    public final TextView[] slots = new TextView[8];
    public final LinearLayout shortcutRow;
    public final ImageView[] shortcuts = new ImageView[8];
    public final LinearLayout hintView;
    public final TextView reorderButton;

    private HomeBinding(FrameLayout root) {
        this.root = root;
        this.holeView = root.findViewById(R.id.homeHole);
        this.contentLayout = root.findViewById(R.id.homeContentLayout);
        this.homeContent = root.findViewById(R.id.homeContent);
        this.clockLayout = root.findViewById(R.id.homeClockLayout);
        this.clock = root.findViewById(R.id.homeClock);
        this.date = root.findViewById(R.id.homeDate);
        this.statusText = root.findViewById(R.id.homeStatus);
        this.widgetArea = root.findViewById(R.id.homeWidgets);
        this.homeAppsList = root.findViewById(R.id.homeAppsList);
        this.shortcutRow = root.findViewById(R.id.homeShortcuts);
        this.hintView = root.findViewById(R.id.homeHint);
        this.reorderButton = root.findViewById(R.id.homeReorderButton);
        // The bound 8 must match the length of both id tables and both arrays. A shorter table
        // would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            this.slots[i] = root.findViewById(SLOT_IDS[i]);
            this.shortcuts[i] = root.findViewById(SHORTCUT_IDS[i]);
        }
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The cast requires the layout's root to be a FrameLayout. parent only supplies layout
        // params.
        return new HomeBinding((FrameLayout) inflater.inflate(R.layout.fragment_home, parent, false));
    }
}
