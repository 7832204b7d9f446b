/*
 * Restyles a row of chips from a shared state. The container dims when enabledCheck reports the
 * state as disabled. Each chip is paired with an integer period and is marked selected when that
 * period equals the value selectedSource derives from the state. Selected chips get the
 * primary-action background and activeColor; the others get the search background and
 * inactiveColor.
 */
package app.jalvera.listeners;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierspad.betterlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SelectionStyleBinder implements Function0 {
    public final Function1 enabledCheck;
    public final Ref.ObjectRef stateHolder;
    public final LinearLayout container;
    public final ArrayList chips;
    public final Function1 selectedSource;
    public final int activeColor;
    public final int inactiveColor;

    public SelectionStyleBinder(Function1 enabledCheck, Ref.ObjectRef objectRef, LinearLayout linearLayout, ArrayList arrayList, Function1 selectedSource, int activeColor, int inactiveColor) {
        this.enabledCheck = enabledCheck;
        this.stateHolder = objectRef;
        this.container = linearLayout;
        this.chips = arrayList;
        this.selectedSource = selectedSource;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }

    @Override
    public final Object invoke() {
        Ref.ObjectRef objectRef = this.stateHolder;
        boolean enabled = ((Boolean) this.enabledCheck.invoke(objectRef.element)).booleanValue();
        // A disabled row is drawn at 45% opacity but stays visible, and its chips are disabled
        // below.
        this.container.setAlpha(enabled ? 1.0f : 0.45f);
        Iterator it = this.chips.iterator();
        while (it.hasNext()) {
            Pair entry = (Pair) it.next();
            int period = ((Number) entry.getFirst()).intValue();
            TextView textView = (TextView) entry.getSecond();
            textView.setEnabled(enabled);
            // selectedSource is called once per chip. With periods 1, 7 and 30 and a selected
            // value of 7, only the second chip is selected.
            textView.setSelected(period == ((Number) this.selectedSource.invoke(objectRef.element)).intValue());
            textView.setBackgroundResource(textView.isSelected() ? R.drawable.dialog_primary_action : R.drawable.rounded_settings_search);
            int color = textView.isSelected() ? this.activeColor : this.inactiveColor;
            textView.setTextColor(color);
            // getCompoundDrawablesRelative returns start, top, end and bottom in that order, so
            // index 1 is the top icon. It is tinted only if one is set.
            Drawable[] drawableArr = textView.getCompoundDrawablesRelative();
            Drawable drawable = drawableArr[1];
            if (drawable != null) {
                drawable.setTint(color);
            }
        }
        // Returns Unit because this is a Kotlin Function0 used as a callback with no result.
        return Unit.INSTANCE;
    }
}
