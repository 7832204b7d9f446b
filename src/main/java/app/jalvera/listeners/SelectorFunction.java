package app.jalvera.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pierspad.betterlauncher.R;

import app.backup.ListItem;

import f3.Unit;

import r3.Function1;

import s3.Intrinsics;

import java.lang.ref.WeakReference;

// One class for many small functions; the id picks which one runs.
public final class SelectorFunction implements Function1 {
    public final int id;

    public SelectorFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each id expects its own argument type; passing another type throws ClassCastException.
        switch(this.id) {
            case 0: {
                f3.e_2 entry = (f3.e_2) obj;
                Intrinsics.e(entry, "it");
                return (ListItem) entry.f;
            }
            case 1: {
                Boolean flag = (Boolean) obj;
                // The flag is ignored and only Unit comes back.
                return f3.Unit.a;
            }
            case 2: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.fillMode;
            }
            case 3: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                // True only when the settings are both compact and dense.
                return settings.isCompact() && settings.isDense();
            }
            case 4: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.alignment;
            }
            case 5: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                // False whenever fillMode is 0. Otherwise it is false only for a dense, compact
                // layout with alignment 2 or 3. For example, alignment 2 gives false and alignment
                // 4 gives true.
                return settings.fillMode != 0 && (!(settings.isDense() && settings.isCompact()) || settings.alignment < 2 || settings.alignment >= 4);
            }
            case 6: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.spacing;
            }
            case 7: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.isCompact();
            }
            case 8: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.order;
            }
            case 9:
                // After the null check this is always true.
                Intrinsics.e((AppearanceSettings) obj, "it");
                return true;
            case 10: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.isDense();
            }
            case 11: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.action;
            }
            case 12: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                return settings.isCompact();
            }
            case 13: {
                AppearanceSettings settings = (AppearanceSettings) obj;
                Intrinsics.e(settings, "it");
                // Encodes the state as a number: 0 when disabled, 1 when enabled, 2 when enabled
                // and expanded.
                return settings.enabled ? (settings.expanded ? 2 : 1) : 0;
            }
            case 14: {
                final Integer value = (Integer) obj;
                // Only forces a null check on the value; the result is always Unit.
                value.getClass();
                return Unit.a;
            }
            case 15: {
                ViewGroup group = (ViewGroup) obj;
                Intrinsics.e(group, "it");
                // Every group passes except the one whose id is settingsIdentity.
                return group.getId() != R.id.settingsIdentity;
            }
            case 16: {
                Context context = (Context) obj;
                Intrinsics.e(context, "it");
                // Goes one wrapper level down and yields null for a context that is not a
                // ContextWrapper. Ids 17 and 19 behave the same way.
                return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            }
            case 17: {
                final Context context = (Context) obj;
                Intrinsics.e(context, "it");
                return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            }
            case 18:
                return new i1.l_2();
            case 19: {
                final Context context = (Context) obj;
                Intrinsics.e(context, "it");
                final ContextWrapper wrapper = context instanceof ContextWrapper ? (ContextWrapper) context : null;
                return wrapper != null ? wrapper.getBaseContext() : null;
            }
            case 20: {
                final Context context = (Context) obj;
                Intrinsics.e(context, "it");
                // Null when the context is not an Activity.
                return context instanceof Activity ? (Activity) context : null;
            }
            case 21: {
                final i1.t_2 destination = (i1.t_2) obj;
                Intrinsics.e(destination, "it");
                return destination.h_2;
            }
            case 22: {
                final i1.t_2 destination = (i1.t_2) obj;
                Intrinsics.e(destination, "it");
                i1.t_2 start = null;
                // Non-null only when the destination is an i1.u_2 instance.
                if (destination instanceof i1.u_2) {
                    final i1.u_2 graph = (i1.u_2) destination;
                    start = graph.h(graph.l.a);
                }
                return start;
            }
            case 23: {
                final View view = (View) obj;
                Intrinsics.e(view, "it");
                final ViewParent parent = view.getParent();
                // Climbs one level and yields null at the root or when the parent is not a View.
                return parent instanceof View ? (View) parent : null;
            }
            case 24: {
                final View view = (View) obj;
                Intrinsics.e(view, "it");
                final Object tag = view.getTag(R.id.nav_controller_view_tag);
                // The tag may be stored directly or through a WeakReference. A cleared reference
                // or any other tag yields null.
                return (!(tag instanceof WeakReference) ? !(tag instanceof i1.w_2) ? null : (i1.w_2) tag : (i1.w_2) ((WeakReference) tag).get());
            }
            case 25:
                return new k1.i.a_2();
            case 26:
                return new l1.c_2(androidx.lifecycle.p0_2.c((f1.b_2) obj));
            case 27: {
                final i1.t_2 destination = (i1.t_2) obj;
                Intrinsics.e(destination, "destination");
                final i1.u_2 parent = destination.h_2;
                // The parent is returned only when its l.a equals the destination's g.a. The
                // default branch repeats this check for every id above 27.
                if (parent != null && parent.l.a == destination.g.a) {
                    return parent;
                }
                return null;
            }
            default: {
                final i1.t_2 destination = (i1.t_2) obj;
                Intrinsics.e(destination, "destination");
                final i1.u_2 parent = destination.h_2;
                if (parent != null && parent.l.a == destination.g.a) {
                    return parent;
                }
                return null;
            }
        }
    }
}
