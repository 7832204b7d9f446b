package y2;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.jalvera.widget.PhotoWidgetConfigActivity;
import app.jalvera.widget.PhotoWidgetProvider;

/**
 * The photo widget configuration's buttons: 0 picks the source of the active mode (a picture or a
 * folder), 1 and 2 the morning and evening start, 3 saves and draws the widget, 4 cancels.
 */
public final class ConfigClickListener implements View.OnClickListener {
    public final PhotoWidgetConfigActivity activity;
    public final int which;

    public ConfigClickListener(PhotoWidgetConfigActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        PhotoWidgetConfigActivity a = this.activity;
        switch (this.which) {
            case 0:
                if (a.selectedMode() == 0) {
                    a.filePicker.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
                } else {
                    a.folderPicker.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
                }
                return;
            case 1:
                a.showTimePicker(false);
                return;
            case 2:
                a.showTimePicker(true);
                return;
            case 3: {
                int mode = a.selectedMode();
                String source = mode == 0 ? a.fixedSource : a.folderSource;
                Object name = a.displayNames.get(source);
                PhotoWidgetStorage.save(a, a.appWidgetId, new WidgetConfig(source, name != null ? (String) name : "", mode,
                        a.morningStart, a.eveningStart, a.binding.crop.isChecked()));
                // The configuration screen draws the widget first; Android sends no update for it.
                a.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, a, PhotoWidgetProvider.class)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{a.appWidgetId}));
                a.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, a.appWidgetId));
                a.finish();
                return;
            }
            default:
                a.finish();
        }
    }
}
