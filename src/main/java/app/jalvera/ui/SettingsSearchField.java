package app.jalvera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsSearchField extends AppCompatEditText {
    public SettingsSearchField(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    // Moving focus up or down can fail when the next view is outside this hierarchy; treat that as "no view".
    @Override
    public final View focusSearch(int direction) {
        try {
            return super.focusSearch(direction);
        } catch (IllegalArgumentException e) {
            // A failure in any other direction is rethrown unchanged.
            if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) {
                throw e;
            }
            // Only this exact message is swallowed, so other argument errors still surface.
            if (!Intrinsics.areEqual(e.getMessage(), "parameter must be a descendant of this view")) {
                throw e;
            }
            return null;
        }
    }
}
