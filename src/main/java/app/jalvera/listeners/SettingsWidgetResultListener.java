package app.jalvera.listeners;

import android.content.Intent;
import android.util.Log;

import app.jalvera.ui.SettingsFragment;

import app.backup.PrefsStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * A requestCode of 0 handles a permission result, 1 a widget configure result, and any other value
 * a bind-permission result.
 */
public final class SettingsWidgetResultListener implements ActivityResultCallback<ActivityResult> {
    public final int requestCode;
    public final SettingsFragment fragment;

    public SettingsWidgetResultListener(SettingsFragment fragment, int i) {
        this.requestCode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        int i = this.requestCode;
        ActivityResult r = obj;
        switch(i) {
            case 0:
                // -1 is the OK result code; any other code leaves prefs untouched.
                if (r.getResultCode() == -1) {
                    final SettingsFragment s = this.fragment;
                    final PrefsStore prefsStore = s.prefs;
                    if (prefsStore != null) {
                        prefsStore.setPermissionGranted(true);
                        // Views refresh only while the binding exists.
                        if (s.binding != null) {
                            s.refreshViews();
                        }
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                }
                return;
            case 1:
                Intrinsics.checkNotNull(r);
                Intent data = r.getData();

                // The id 0 means the result carried no widget id, so the id saved before launch is
                // used.
                final int ridB = (data == null ? 0 : data.getIntExtra("appWidgetId", 0));
                final SettingsFragment sS = fragment;
                int intExtra = ridB;
                if (intExtra == 0) {
                    intExtra = sS.pendingWidgetId;
                }
                Log.d("BLWidget", "configure result: code=" + r.getResultCode() + " id=" + intExtra);
                // Success with a known id finishes adding the widget. Any other outcome discards
                // the id, even when it is 0.
                if (r.getResultCode() == -1 && intExtra != 0) {
                    sS.finishAddingWidget(intExtra);
                    break;
                } else {
                    sS.discardWidget(intExtra);
                    break;
                }
            default:
                Intrinsics.checkNotNull(r);

                final Intent BData = r.getData();

                final int sss = (BData == null ? 0 : BData.getIntExtra("appWidgetId", 0));
                final SettingsFragment WAT = fragment;
                int GOHOME = sss;
                if (GOHOME == 0) GOHOME = WAT.pendingWidgetId;
                Log.d("BLWidget", "bind-permission result: code=" + r.getResultCode() + " id=" + GOHOME);
                // A granted bind goes on to configuration; a refusal or a missing id discards it.
                if (r.getResultCode() == -1 && GOHOME != 0) {
                    WAT.configureWidget(GOHOME);
                    break;
                } else {
                    WAT.discardWidget(GOHOME);
                    break;
                }
        }
    }
}
