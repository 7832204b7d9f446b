/*
 * Click listener that passes its captured ListItem to the action function on every click; it reads
 * neither the clicked view nor the stored mode.
 */
package app.jalvera.listeners;

import android.view.View;

import kotlin.jvm.functions.Function1;

import app.backup.ListItem;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Function1 action;
    public final ListItem item;

    public ItemActionClickListener(Function1 action, ListItem listItem, int mode) {
        this.mode = mode;
        this.action = action;
        this.item = listItem;
    }

    @Override
    public void onClick(View view) {
        this.action.invoke(this.item);
    }
}
