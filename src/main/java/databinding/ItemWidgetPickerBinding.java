/*
 * Wraps an already-inflated widget picker row and looks up its app name, label, preview image and
 * size text by id.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.item_widget_picker: one row of the widget picker.
 */
public final class ItemWidgetPickerBinding {
    public final LinearLayout root;
    public final TextView app;
    public final TextView label;
    public final ImageView preview;
    public final TextView size;

    private ItemWidgetPickerBinding(LinearLayout root) {
        this.root = root;
        this.app = root.findViewById(R.id.widgetApp);
        this.label = root.findViewById(R.id.widgetLabel);
        this.preview = root.findViewById(R.id.widgetPreview);
        this.size = root.findViewById(R.id.widgetSize);
    }

    public static ItemWidgetPickerBinding bind(View view) {
        // bind inflates nothing. The caller passes the row's root view, which must be a
        // LinearLayout or the cast throws ClassCastException.
        return new ItemWidgetPickerBinding((LinearLayout) view);
    }
}
