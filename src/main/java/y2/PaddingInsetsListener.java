package y2;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps the screen's content below the status bar: the top padding is the layout's own plus the
 * bar's height.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int basePaddingTop;

    public PaddingInsetsListener(int basePaddingTop) {
        this.basePaddingTop = basePaddingTop;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        view.setPadding(view.getPaddingLeft(), this.basePaddingTop + top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
