package callbacks;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener of a screen's root. Kind 1, the backup editor's, pads the root by the system
 * bars and the keyboard, so neither covers the editor or its buttons.
 */
public final class FolderPickerClickListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public FolderPickerClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
