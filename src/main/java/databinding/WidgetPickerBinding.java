package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.dialog_widget_picker: the widget picker's search box and list.
 */
public final class WidgetPickerBinding {
    public final LinearLayout root;
    public final AppCompatEditText searchInput;
    public final TextView emptyText;
    public final ListView list;

    private WidgetPickerBinding(LinearLayout root) {
        this.root = root;
        this.searchInput = root.findViewById(R.id.widgetSearchInput);
        this.emptyText = root.findViewById(R.id.widgetEmptyText);
        this.list = root.findViewById(R.id.widgetList);
    }

    public static WidgetPickerBinding inflate(LayoutInflater inflater) {
        return new WidgetPickerBinding((LinearLayout) inflater.inflate(R.layout.dialog_widget_picker, null, false));
    }
}
