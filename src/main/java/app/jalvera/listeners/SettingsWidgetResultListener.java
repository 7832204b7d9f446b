/*
 * Handles the results of activities launched from the settings screen; the code fixed at
 * construction decides which flow a result belongs to. Code 0 records a granted permission, code 1
 * finishes widget configuration, and any other code handles the widget bind-permission step. Both
 * widget branches take the id from the "appWidgetId" extra, fall back to the fragment's
 * pendingWidgetId, and discard the widget unless the result is OK and the id is non-zero.
 */
package app.jalvera.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.jalvera.ui.SettingsFragment;

import app.backup.PrefsStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsWidgetResultListener implements ActivityResultCallback<ActivityResult> {
    public final int requestCode;
    public final SettingsFragment fragment;

    public SettingsWidgetResultListener(SettingsFragment fragment, int code) {
        this.requestCode = code;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        int code = this.requestCode;
        switch(code) {
            case 0:
                // Any other result code leaves prefs untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final SettingsFragment fragment = this.fragment;
                    // An uninitialized prefs field throws through Intrinsics, and no flag is
                    // written.
                    final PrefsStore prefsStore = fragment.prefs;
                    if (prefsStore != null) {
                        prefsStore.setPermissionGranted(true);
                        // The flag is saved first; views are refreshed only while the fragment
                        // still has a binding.
                        if (fragment.binding != null) {
                            fragment.refreshViews();
                        }
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                }
                return;
            case 1:
                Intrinsics.checkNotNull(result);
                Intent data = result.getData();

                // A missing Intent or a missing extra both yield 0, which is treated as no id.
                final int resultId = (data == null ? 0 : data.getIntExtra("appWidgetId", 0));
                int widgetId = resultId;
                if (widgetId == 0) {
                    widgetId = fragment.pendingWidgetId;
                }
                Log.d("BLWidget", "configure result: code=" + result.getResultCode() + " id=" + widgetId);
                // Example: a null Intent, pendingWidgetId 42 and RESULT_OK finish adding widget
                // 42; RESULT_CANCELED with the same id discards 42.
                if (result.getResultCode() == Activity.RESULT_OK && widgetId != 0) {
                    fragment.finishAddingWidget(widgetId);
                    break;
                } else {
                    fragment.discardWidget(widgetId);
                    break;
                }
            // A granted bind permission leads to configureWidget, whose result then arrives in
            // case 1; if both id sources are 0, discardWidget is called with 0.
            default:
                Intrinsics.checkNotNull(result);

                final Intent bindData = result.getData();

                final int boundResultId = (bindData == null ? 0 : bindData.getIntExtra("appWidgetId", 0));
                int boundWidgetId = boundResultId;
                if (boundWidgetId == 0) boundWidgetId = fragment.pendingWidgetId;
                Log.d("BLWidget", "bind-permission result: code=" + result.getResultCode() + " id=" + boundWidgetId);
                if (result.getResultCode() == Activity.RESULT_OK && boundWidgetId != 0) {
                    fragment.configureWidget(boundWidgetId);
                    break;
                } else {
                    fragment.discardWidget(boundWidgetId);
                    break;
                }
        }
    }
}
