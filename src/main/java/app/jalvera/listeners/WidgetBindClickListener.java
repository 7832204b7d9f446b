/*
 * Click handler that puts a folder into a home screen slot. It writes the slot entry and folder
 * marker to prefs, widens the slot count when needed, then refreshes home and closes the dialog.
 * Nothing is written if prefs is uninitialized; that case throws instead.
 */
package app.jalvera.listeners;

import android.os.Process;
import android.view.View;

import app.backup.FolderInfo;
import app.backup.PrefsStore;

import app.jalvera.ui.AppDrawerFragment;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetBindClickListener implements View.OnClickListener {
    public final AppDrawerFragment fragment;
    public final int appWidgetIndex;
    public final FolderInfo item;
    public final AlertDialog dialog;

    public WidgetBindClickListener(AppDrawerFragment appDrawerFragment, int appWidgetIndex, FolderInfo widgetFolderInfo, AlertDialog dialog) {
        this.fragment = appDrawerFragment;
        this.appWidgetIndex = appWidgetIndex;
        this.item = widgetFolderInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppDrawerFragment appDrawerFragment = this.fragment;
        PrefsStore prefs = appDrawerFragment.prefs;
        if (prefs != null) {
            FolderInfo widgetFolderInfo = this.item;
            String str = widgetFolderInfo.name;
            String userHandle = Process.myUserHandle().toString();
            Intrinsics.checkNotNullExpressionValue(userHandle, "toString(...)");
            // The folder name fills the app field, the other string fields are empty and the flag
            // is false; the current user's handle is stored as its string form.
            prefs.setHomeSlotApp(this.appWidgetIndex, str, "", userHandle, "", false, "");
            // Marks the slot as holding this folder id; this write comes after setHomeSlotApp.
            prefs.setHomeFolder(this.appWidgetIndex, widgetFolderInfo.id, true);
            // A slot beyond the count (slot 1 with a count of 0) is shown from now on.
            if (this.appWidgetIndex > prefs.getSlotCount()) {
                prefs.setSlotCount(this.appWidgetIndex);
            }
            // Home is refreshed only after every prefs write, so it reads the finished slot entry;
            // the dialog is dismissed last.
            appDrawerFragment.getViewModel().refreshHome(false);
            this.dialog.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }
}
