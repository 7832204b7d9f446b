/*
 * Wraps menu item, scroll factor and receiver-registration calls in static methods of an abstract
 * holder class, each forwarding its arguments to one platform method. The menu setters return
 * nothing and change only the given MenuItem. The two scroll factor methods read scaled values
 * from the ViewConfiguration passed in. The receiver method registers through a GestureOverlay and
 * returns whatever Intent registerReceiver returns.
 */
package app.compat;

import app.accessibility.GestureOverlay;
import app.accessibility.ScreenStateReceiver;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.ViewConfiguration;

public abstract class MenuCompatApi {
    public static float horizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    // Flag 4 is Context.RECEIVER_NOT_EXPORTED.
    public static Intent registerExportedReceiver(GestureOverlay contextWrapper, ScreenStateReceiver scrollProxyReceiver, IntentFilter intentFilter) {
        // Null permission and null scheduler mean no sender permission is required and onReceive
        // runs on the main thread; the returned Intent is the current sticky broadcast matching
        // the filter, or null.
        return contextWrapper.registerReceiver(scrollProxyReceiver, intentFilter, null, null, 4);
    }

    /**
     * The int is the modifier mask that must be held together with the character for the shortcut
     * to fire; setNumericShortcut below takes it the same way.
     */
    public static void setMenuItemAlphabeticShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setAlphabeticShortcut(c, i);
    }

    public static void setMenuItemContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    public static void setMenuItemIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void setMenuItemIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setMenuItemNumericShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setNumericShortcut(c, i);
    }

    public static void setMenuItemTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    public static float verticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }
}
