package y2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.jalvera.widget.PhotoWidgetConfigActivity;

/**
 * A picked picture (which 0) or folder (1) becomes the source of its modes. The read grant is
 * kept, so the widget can still open it after the screen closes.
 */
public final class PickerResultCallback implements ActivityResultCallback<ActivityResult> {
    public final PhotoWidgetConfigActivity activity;
    public final int which;

    public PickerResultCallback(PhotoWidgetConfigActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        Uri uri = data != null ? data.getData() : null;
        if (result.getResultCode() != Activity.RESULT_OK || uri == null) {
            return;
        }
        try {
            this.activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            // A provider that offers no lasting grant still lets the widget read it while the
            // grant of this pick lasts.
        }
        String source = uri.toString();
        if (this.which == 0) {
            this.activity.fixedSource = source;
        } else {
            this.activity.folderSource = source;
        }
        // Loading the name updates the summary and Save, at its start and its end.
        this.activity.loadImages(source, this.which == 0);
    }
}
