package t2;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * View binding of R.layout.activity_photo_widget_config; PhotoWidgetConfigActivity looks the
 * views up.
 */
public final class ConfigBinding {
    public final LinearLayout root;
    public final AppCompatButton cancel;
    public final AppCompatRadioButton crop;
    public final AppCompatButton evening;
    public final RadioGroup frequency;
    public final RadioGroup layout;
    public final AppCompatButton morning;
    public final AppCompatButton save;
    public final AppCompatButton source;
    public final LinearLayout times;

    public ConfigBinding(LinearLayout root, AppCompatButton cancel, AppCompatRadioButton crop, AppCompatButton evening, RadioGroup frequency,
                         RadioGroup layout, AppCompatButton morning, AppCompatButton save, AppCompatButton source, LinearLayout times) {
        this.root = root;
        this.cancel = cancel;
        this.crop = crop;
        this.evening = evening;
        this.frequency = frequency;
        this.layout = layout;
        this.morning = morning;
        this.save = save;
        this.source = source;
        this.times = times;
    }
}
