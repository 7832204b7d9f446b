/*
 * Forwards SeekBar callbacks to three Kotlin functions. Progress changes pass the progress and
 * whether the user caused it. The start and end of a touch pass the bar's current progress.
 */
package app.jalvera.listeners;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Function2 progressHandler;
    public final Function1 startHandler;
    public final Function1 stopHandler;

    public SeekBarListener(Function2 progressHandler, Function1 startHandler, Function1 stopHandler) {
        this.progressHandler = progressHandler;
        this.startHandler = startHandler;
        this.stopHandler = stopHandler;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Values are boxed to match handlers such as OpacityChangeHandler, which unbox an Integer
        // and a Boolean.
        this.progressHandler.invoke(Integer.valueOf(progress), Boolean.valueOf(fromUser));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        this.startHandler.invoke(Integer.valueOf(seekBar.getProgress()));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Together with the start call, this gives the progress at touch start and at release.
        this.stopHandler.invoke(Integer.valueOf(seekBar.getProgress()));
    }
}
