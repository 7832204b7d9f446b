/*
 * Inflates the clock-style dialog layout without a parent and looks up its container, preview,
 * style-hint and Apply views by id. It keeps them as final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.dialog_clock_style: the clock preview above the rows of style chips,
 * and Apply.
 */
public final class ClockPageBinding {
    public final LinearLayout root;
    public final LinearLayout symbolGrids;
    public final LinearLayout preview;
    public final TextClock clock;
    public final TextView date;
    public final TextView styleHint;
    public final TextView applyButton;

    private ClockPageBinding(LinearLayout root) {
        this.root = root;
        // findViewById returns null for an id that is absent from this layout, and that null is
        // kept as the field.
        this.symbolGrids = root.findViewById(R.id.clockSymbolGrids);
        this.preview = root.findViewById(R.id.clockPreview);
        this.clock = root.findViewById(R.id.clockPreviewTime);
        this.date = root.findViewById(R.id.clockPreviewDate);
        this.styleHint = root.findViewById(R.id.clockStyleHint);
        this.applyButton = root.findViewById(R.id.clockApply);
    }

    public static ClockPageBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout params are not applied here. The cast requires
        // the layout's root to be a LinearLayout.
        return new ClockPageBinding((LinearLayout) inflater.inflate(R.layout.dialog_clock_style, null, false));
    }
}
