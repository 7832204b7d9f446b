/*
 * Inflates the cooldown layout on its own and keeps its title, timer, status and close views,
 * found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.dialog_cooldown: the app-limit cooldown screen.
 */
public final class CooldownBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final TextView timerText;
    public final TextView statusText;
    public final TextView closeButton;

    private CooldownBinding(LinearLayout root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.cooldownTitle);
        this.timerText = root.findViewById(R.id.cooldownTimer);
        this.statusText = root.findViewById(R.id.cooldownStatus);
        this.closeButton = root.findViewById(R.id.cooldownClose);
    }

    public static CooldownBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller attaches root itself. A root that is not a
        // LinearLayout throws ClassCastException here.
        return new CooldownBinding((LinearLayout) inflater.inflate(R.layout.dialog_cooldown, null, false));
    }
}
