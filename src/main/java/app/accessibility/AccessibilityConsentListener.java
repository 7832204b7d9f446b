/*
 * Handles a click on a consent dialog button, chosen by kind, and stores its state in the private
 * accessibility_consent preferences. Kind 0 writes both accepted_version and shown_version as 2,
 * closes the dialog and opens the accessibility details screen for MyAccessibilityService. If that
 * screen cannot start, it opens the general accessibility screen instead. Any other kind writes
 * only shown_version and closes the dialog.
 */
package app.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.jalvera.helper.MyAccessibilityService;

import kotlin.jvm.internal.Intrinsics;

public final class AccessibilityConsentListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 for the accept path, every other value for the path that
     * only records the shown version.
     */
    public final int kind;
    public final Context context;
    public final AlertDialog dialog;

    public AccessibilityConsentListener(Context context, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context ctx = this.context;
        switch (this.kind) {
            case 0:
                SharedPreferences.Editor editor = ctx.getSharedPreferences("accessibility_consent", 0).edit().putInt("accepted_version", 2).putInt("shown_version", 2);
                // commit writes synchronously, so acceptance is on disk before any settings screen
                // is launched; the other branch uses apply, which returns at once and writes in
                // the background.
                editor.commit();
                this.dialog.dismiss();
                ComponentName componentName = new ComponentName(ctx, MyAccessibilityService.class);
                // The extra holds the service's flattened component name, so the details screen
                // opens on this one service.
                Intent detailsIntent = new Intent("android.settings.ACCESSIBILITY_DETAILS_SETTINGS").putExtra("android.intent.extra.COMPONENT_NAME", componentName.flattenToString());
                Intrinsics.checkNotNullExpressionValue(detailsIntent, "putExtra(...)");
                Object outcome;
                // A throw from startActivity, such as when no activity handles the details action,
                // is kept as a value instead of leaving onClick.
                try {
                    ctx.startActivity(detailsIntent);
                    outcome = null;
                } catch (Throwable e) {
                    outcome = e;
                }
                Throwable failure = (Throwable) outcome;
                if (failure != null) {
                    // Fall back to the general accessibility screen
                    ctx.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                    break;
                }
                break;
            default:
                SharedPreferences.Editor shownEditor = ctx.getSharedPreferences("accessibility_consent", 0).edit().putInt("shown_version", 2);
                shownEditor.apply();
                this.dialog.dismiss();
                break;
        }
    }
}
