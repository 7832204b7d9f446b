package app.jalvera.listeners;

import android.view.View;

import databinding.ClockPageBinding;

import java.util.ArrayList;

import app.launcher.util.LauncherUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * On click, replaces the shared state with toggleFn(oldState, index). It then refreshes the clock
 * view from that same holder.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final Ref.ObjectRef stateHolder;
    public final Function2 toggleFn;
    public final int index;
    public final ClockPageBinding owner;
    public final app.backup.PrefsStore viewModel;
    public final ArrayList items;

    public SelectionClickListener(Ref.ObjectRef objectRef, Function2 function2, int index, ClockPageBinding owner, app.backup.PrefsStore dateDetailViewModel, ArrayList arrayList) {
        this.stateHolder = objectRef;
        this.toggleFn = function2;
        this.index = index;
        this.owner = owner;
        this.viewModel = dateDetailViewModel;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        Ref.ObjectRef objectRef = this.stateHolder;
        Object obj = objectRef.element;
        Integer num = this.index;
        // The state must be written before updateClockView runs, so the refresh is handed the new
        // value.
        objectRef.element = this.toggleFn.invoke(obj, num);
        LauncherUtils.updateClockView(this.stateHolder, this.owner, this.viewModel, this.items);
    }
}
