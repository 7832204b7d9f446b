/*
 * Click handler for one entry of a selectable list. It replaces a state shared through a
 * Ref.ObjectRef with the result of toggleFn for that entry's index, then redraws the clock view
 * from the updated state.
 */
package app.jalvera.listeners;

import android.view.View;

import databinding.ClockPageBinding;

import java.util.ArrayList;

import app.launcher.util.LauncherUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class SelectionClickListener implements View.OnClickListener {
    public final Ref.ObjectRef stateHolder;
    public final Function2 toggleFn;
    public final int index;
    public final ClockPageBinding owner;
    public final app.backup.PrefsStore prefs;
    public final ArrayList items;

    public SelectionClickListener(Ref.ObjectRef stateHolder, Function2 toggleFn, int index, ClockPageBinding owner, app.backup.PrefsStore prefs, ArrayList items) {
        this.stateHolder = stateHolder;
        this.toggleFn = toggleFn;
        this.index = index;
        this.owner = owner;
        this.prefs = prefs;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        Ref.ObjectRef stateHolder = this.stateHolder;
        Object state = stateHolder.element;
        Integer position = this.index;
        // The new state must be stored before updateClockView runs, since that call reads the same
        // holder. Any other listener sharing the holder sees the change too.
        stateHolder.element = this.toggleFn.invoke(state, position);
        LauncherUtils.updateClockView(this.stateHolder, this.owner, this.prefs, this.items);
    }
}
