/*
 * Handles a pin request carried in the starting intent. On API 26 and above it reads the
 * LauncherApps.PinItemRequest and accepts a shortcut request that has shortcut info. Every other
 * outcome, including widget requests, unknown request types and missing data, is only reported in
 * a snackbar. Every path through onCreate ends in finish() and no content view is ever set, so the
 * activity is gone once the request is handled.
 */
package app.jalvera.helper;

import app.launcher.util.LauncherUtils;

import android.content.pm.LauncherApps;
import android.os.Build;
import android.os.Bundle;

import com.pierspad.betterlauncher.R;

import androidx.appcompat.app.AppCompatActivity;

public final class PinItemActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no content view, dropping the window background keeps the activity from painting an
        // opaque backdrop over the caller while it briefly exists.
        getWindow().setBackgroundDrawable(null);

        // LauncherApps.PinItemRequest is only available from API 26.
        if (Build.VERSION.SDK_INT < 26) {
            finish();
            return;
        }

        LauncherApps launcherApps = (LauncherApps) getSystemService(LauncherApps.class);
        // getPinItemRequest returns null when the intent carries no pin request, which is handled
        // next.
        LauncherApps.PinItemRequest pinItemRequest = launcherApps.getPinItemRequest(getIntent());
        if (pinItemRequest == null) {
            LauncherUtils.showSnackbar(0, getApplicationContext(), getString(R.string.invalid_pin_request));
            finish();
            return;
        }
        switch (pinItemRequest.getRequestType()) {
            case LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT:
                // A shortcut request without ShortcutInfo is reported and not accepted; the break
                // still reaches finish() below.
                if (pinItemRequest.getShortcutInfo() == null) {
                    LauncherUtils.showSnackbar(0, getApplicationContext(), getString(R.string.invalid_shortcut_info));
                    break;
                }
                // accept() returns false when the request can no longer be accepted, and that
                // selects the failure message.
                boolean accept = pinItemRequest.accept();
                String message;
                if (accept) {
                    message = getString(R.string.shortcut_pinned_successfully);
                } else {
                    message = getString(R.string.failed_to_pin_shortcut);
                }
                LauncherUtils.showSnackbar(0, getApplicationContext(), message);
                break;
            case LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET:
                LauncherUtils.showSnackbar(0, getApplicationContext(), getString(R.string.widgets_not_supported));
                break;
            default:
                LauncherUtils.showSnackbar(0, getApplicationContext(), getString(R.string.unknown_action_not_supported));
                break;
        }
        finish();
    }
}
