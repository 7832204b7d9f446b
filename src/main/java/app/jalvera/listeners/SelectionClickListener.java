package app.jalvera.listeners;

import android.view.View;

import java.util.ArrayList;

import app.launcher.util.LauncherUtils;

/**
 * On click, replaces the shared state with toggleFn(oldState, index). It then refreshes the clock
 * view from that same holder.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final s3.o_2 stateHolder;
    public final r3.p_2 toggleFn;
    public final int index;
    public final androidx.lifecycle.v0_2 owner;
    public final app.backup.PrefsStore viewModel;
    public final ArrayList items;

    public SelectionClickListener(s3.o_2 objectRef, r3.p_2 function2, int index, androidx.lifecycle.v0_2 owner, app.backup.PrefsStore dateDetailViewModel, ArrayList arrayList) {
        this.stateHolder = objectRef;
        this.toggleFn = function2;
        this.index = index;
        this.owner = owner;
        this.viewModel = dateDetailViewModel;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        s3.o_2 objectRef = this.stateHolder;
        Object obj = objectRef.f;
        Integer num = this.index;
        // The state must be written before updateClockView runs, so the refresh is handed the new
        // value.
        objectRef.f = this.toggleFn.h(obj, num);
        LauncherUtils.updateClockView(this.stateHolder, this.owner, this.viewModel, this.items);
    }
}
