package x2;

import android.widget.RadioGroup;

import app.jalvera.widget.PhotoWidgetConfigActivity;

/**
 * A change of the photo widget's frequency: the source summary, Save and the time buttons follow
 * the new mode. The kind is not used.
 */
public final class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final PhotoWidgetConfigActivity activity;

    public ModeCheckListener(int kind, PhotoWidgetConfigActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.activity.updateSummaries();
    }
}
