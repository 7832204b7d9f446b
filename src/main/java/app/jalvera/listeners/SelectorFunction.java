/*
 * Bundles many small one-argument functions into one class; the id given at construction selects a
 * branch of invoke. The branches read fields of AppearanceSettings, unwrap Pairs and Context
 * chains, or walk navigation destinations and view parents. They return null where a step in such
 * a chain does not apply. Each branch casts its argument to its own expected type, so passing the
 * wrong type throws ClassCastException. Most branches also reject a null argument.
 */
package app.jalvera.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pierspad.betterlauncher.R;

import app.backup.ListItem;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

import kotlin.Pair;

// One class for many small functions; the id picks which one runs.
public final class SelectorFunction implements Function1 {
    public final int id;

    public SelectorFunction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 18, 25 and 26 have no case and run the default branch.
        switch(this.id) {
            case 0: {
                Pair entry = (Pair) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                // Returns the Pair's first element cast to ListItem; the second element is
                // ignored.
                return (ListItem) entry.getFirst();
            }
            case 1: {
                Boolean flag = (Boolean) obj;
                // Ignores its argument and returns Unit, so a null or any Boolean is accepted.
                return Unit.INSTANCE;
            }
            case 2: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.color;
            }
            case 3: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.showClock && settings.showDate;
            }
            case 4: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.fontSize;
            }
            case 5: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                // Example: color 5, clock and date shown, fontSize 3 gives false; the same with
                // fontSize 4 or 1 gives true, and color 0 always gives false.
                return settings.color != 0 && (!(settings.showDate && settings.showClock) || settings.fontSize < 2 || settings.fontSize >= 4);
            }
            case 6: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.clockSize;
            }
            case 7: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.showClock;
            }
            case 8: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.clockStyle;
            }
            case 9:
                Intrinsics.checkNotNullParameter((AppearanceSettings) obj, "it");
                // Returns true for every settings value, after the non-null check.
                return true;
            case 10: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.showDate;
            }
            case 11: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.iconMode;
            }
            case 12: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.showClock;
            }
            case 13: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(settings, "it");
                // Clock with date gives 2, clock alone 1, and no clock 0 even when the date is on.
                return settings.showClock ? (settings.showDate ? 2 : 1) : 0;
            }
            case 14: {
                final Integer value = (Integer) obj;
                // getClass is called only to throw NullPointerException for a null Integer.
                value.getClass();
                return Unit.INSTANCE;
            }
            case 15: {
                ViewGroup group = (ViewGroup) obj;
                Intrinsics.checkNotNullParameter(group, "it");
                // False only for the group whose id is R.id.settingsIdentity, so this works as a
                // filter that excludes that one group.
                return group.getId() != R.id.settingsIdentity;
            }
            case 16: {
                Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "it");
                // Returns null for a Context that is not a ContextWrapper, which ends a walk down
                // the base-context chain; cases 17 and 19 behave the same way.
                return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            }
            case 17: {
                final Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "it");
                return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            }
            case 19: {
                final Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "it");
                final ContextWrapper wrapper = context instanceof ContextWrapper ? (ContextWrapper) context : null;
                return wrapper != null ? wrapper.getBaseContext() : null;
            }
            case 20: {
                final Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "it");
                return context instanceof Activity ? (Activity) context : null;
            }
            case 21: {
                final NavDestination destination = (NavDestination) obj;
                Intrinsics.checkNotNullParameter(destination, "it");
                return destination.getParent();
            }
            case 22: {
                final NavDestination destination = (NavDestination) obj;
                Intrinsics.checkNotNullParameter(destination, "it");
                NavDestination start = null;
                // Non-null only when the destination is an NavGraph instance.
                if (destination instanceof NavGraph) {
                    final NavGraph graph = (NavGraph) destination;
                    // findNode returns null when the graph has no node with its start destination
                    // id.
                    start = graph.findNode(graph.getStartDestinationId());
                }
                return start;
            }
            case 23: {
                final View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                final ViewParent parent = view.getParent();
                return parent instanceof View ? (View) parent : null;
            }
            case 24: {
                final View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                final Object tag = view.getTag(R.id.nav_controller_view_tag);
                // The tag may hold the NavController directly or through a WeakReference; a
                // cleared reference or any other tag gives null.
                return (!(tag instanceof WeakReference) ? !(tag instanceof NavController) ? null : (NavController) tag : (NavController) ((WeakReference) tag).get());
            }
            case 27: {
                final NavDestination destination = (NavDestination) obj;
                Intrinsics.checkNotNullParameter(destination, "destination");
                final NavGraph parent = destination.getParent();
                // The parent is returned only when its start destination is this destination. The
                // default branch repeats this check for every id above 27.
                if (parent != null && parent.getStartDestinationId() == destination.getId()) {
                    return parent;
                }
                return null;
            }
            // Any id with no case of its own runs this destination check.
            default: {
                final NavDestination destination = (NavDestination) obj;
                Intrinsics.checkNotNullParameter(destination, "destination");
                final NavGraph parent = destination.getParent();
                if (parent != null && parent.getStartDestinationId() == destination.getId()) {
                    return parent;
                }
                return null;
            }
        }
    }
}
