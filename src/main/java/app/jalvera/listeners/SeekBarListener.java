package app.jalvera.listeners;

import android.widget.SeekBar;

/**
 * Forwards progress as (progress, fromUser) and start and stop as the current progress. All three
 * functions must be non-null.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final r3.p_2 progressHandler;
    public final r3.l_2 startHandler;
    public final r3.l_2 stopHandler;

    public SeekBarListener(r3.p_2 function2, r3.l_2 function1, r3.l_2 function12) {
        this.progressHandler = function2;
        this.startHandler = function1;
        this.stopHandler = function12;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        s3.h.e(seekBar, "seekBar");
        this.progressHandler.h(Integer.valueOf(i), Boolean.valueOf(z));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        s3.h.e(seekBar, "seekBar");
        this.startHandler.i(Integer.valueOf(seekBar.getProgress()));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        s3.h.e(seekBar, "seekBar");
        this.stopHandler.i(Integer.valueOf(seekBar.getProgress()));
    }
}
