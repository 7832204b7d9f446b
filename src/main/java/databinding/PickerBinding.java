/*
 * Inflates the picker list layout against a parent without attaching it. It keeps the back, title,
 * option container and button views, found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.fragment_picker_list, the font and language screens: a titled list of
 * options with up to two buttons.
 */
public final class PickerBinding {
    public final LinearLayout root;
    public final ImageView back;
    public final TextView title;
    /**
     * options and buttons are LinearLayout containers, so rows can be added to options at run
     * time.
     */
    public final LinearLayout options;
    public final LinearLayout buttons;
    public final TextView secondaryButton;
    public final TextView primaryButton;

    private PickerBinding(LinearLayout root) {
        this.root = root;
        this.back = root.findViewById(R.id.pickerBack);
        this.title = root.findViewById(R.id.pickerScreenTitle);
        this.options = root.findViewById(R.id.pickerOptions);
        this.buttons = root.findViewById(R.id.pickerButtons);
        this.secondaryButton = root.findViewById(R.id.pickerSecondary);
        this.primaryButton = root.findViewById(R.id.pickerPrimary);
    }

    public static PickerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The cast requires the layout's root to be a LinearLayout. Inflating against parent gives
        // root layout params from parent without adding it, so the caller attaches root.
        return new PickerBinding((LinearLayout) inflater.inflate(R.layout.fragment_picker_list, parent, false));
    }
}
