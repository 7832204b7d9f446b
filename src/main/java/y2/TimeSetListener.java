package y2;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.jalvera.widget.PhotoWidgetConfigActivity;

/**
 * A picked time becomes the evening start (isEvening) or the morning start, in minutes since
 * midnight.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final boolean isEvening;
    public final PhotoWidgetConfigActivity activity;

    public TimeSetListener(boolean isEvening, PhotoWidgetConfigActivity activity) {
        this.isEvening = isEvening;
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (this.isEvening) {
            this.activity.eveningStart = hourOfDay * 60 + minute;
        } else {
            this.activity.morningStart = hourOfDay * 60 + minute;
        }
        this.activity.updateSummaries();
    }
}
