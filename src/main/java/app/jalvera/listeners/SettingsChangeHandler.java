/*
 * Applies settings chosen in the settings screen and writes them to the fragment's `PrefsStore`.
 * As a single-argument function, `kind` selects which setting the incoming value belongs to: a
 * widget provider to bind, a default-launcher result, appearance values, slot or shortcut counts,
 * or scale values. Most branches follow their writes with `updateViews`, `refreshLayout` or a
 * view-model refresh so the screen and home layout reflect the new values. Each branch reads the
 * fragment's late-set `prefs`, `viewModel` or widget fields and throws
 * `UninitializedPropertyAccessException` if one was never assigned.
 */
package app.jalvera.listeners;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.jalvera.ui.SettingsFragment;

import com.pierspad.betterlauncher.R;

import app.backup.HomeSlotData;
import app.backup.PrefsStore;
import databinding.SettingsBinding;
import app.launcher.util.LauncherUtils;
import app.launcher.viewmodel.LauncherViewModel;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class SettingsChangeHandler implements Function1 {
    /**
     * Kinds 0 to 7 each have a branch. Any other value is handled as an icon scale step.
     */
    public final int kind;
    public final SettingsFragment settingsFragment;

    public SettingsChangeHandler(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                SettingsFragment settingsFragment = this.settingsFragment;
                AppWidgetProviderInfo info = (AppWidgetProviderInfo) obj;

                // Kind 0 receives the provider the user picked and tries to place its widget.
                Intrinsics.checkNotNullParameter(info, "info");
                // `allocateWidgetId` stays null if allocation threw, which is the only signal that
                // skips the rest of the branch after the toast.
                Integer allocateWidgetId = null;
                int allocated = 0;
                try {
                    AppWidgetHost appWidgetHost = settingsFragment.appWidgetHost;
                    if (appWidgetHost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appWidgetHost");
                        throw null;
                    }
                    allocated = appWidgetHost.allocateAppWidgetId();
                    allocateWidgetId = Integer.valueOf(allocated);
                } catch (RuntimeException e) {
                    Log.w("BLWidget", "Could not allocate widget ID", e);
                    LauncherUtils.showToast(0, settingsFragment.requireContext(), settingsFragment.getString(R.string.widget_bind_failed));
                }
                if (allocateWidgetId != null) {
                    // The new id is recorded on the fragment and saved in prefs before any bind
                    // attempt, so it is already stored whichever path follows.
                    settingsFragment.pendingWidgetId = allocated;
                    PrefsStore prefsStore = settingsFragment.prefs;
                    if (prefsStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefsStore.saveWidgetId(allocated);
                    Log.d("BLWidget", "startWidgetPick: allocated id=" + allocated);
                    int intValue = allocateWidgetId.intValue();
                    ComponentName provider = info.provider;
                    Intrinsics.checkNotNullExpressionValue(provider, "provider");
                    boolean allowed;
                    try {
                        AppWidgetManager appWidgetManager = settingsFragment.appWidgetManager;
                        if (appWidgetManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appWidgetManager");
                            throw null;
                        }
                        // `bindAppWidgetIdIfAllowed` returns false when the app may not bind
                        // silently. Any exception is treated the same way, so both lead to the
                        // user-facing bind request.
                        allowed = appWidgetManager.bindAppWidgetIdIfAllowed(intValue, provider);
                    } catch (Exception e) {
                        allowed = false;
                    }
                    Log.d("BLWidget", "bindWidget: provider=" + provider + " allowed=" + allowed);
                    if (allowed) {
                        // A direct bind hands the id straight to the fragment with no further
                        // dialog.
                        settingsFragment.onWidgetBound(intValue);
                    } else {
                        try {
                            // The system bind action carries the widget id and the provider
                            // component, and the result is returned through
                            // `widgetPickerLauncher`.
                            Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
                            intent.putExtra("appWidgetId", intValue);
                            intent.putExtra("appWidgetProvider", provider);
                            settingsFragment.widgetPickerLauncher.launch(intent);
                        } catch (Exception e) {
                            // If the bind request cannot even be launched, the allocated id is
                            // freed and a failure toast is shown, so no id stays reserved without
                            // a widget.
                            settingsFragment.deleteWidgetId(intValue);
                            LauncherUtils.showToast(0, settingsFragment.requireContext(), settingsFragment.getString(R.string.widget_bind_failed));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Kind 1 acts only on a true result. False leaves the label and the prompt counter
                // unchanged.
                if (((Boolean) obj).booleanValue()) {
                    SettingsFragment settingsFragment2 = this.settingsFragment;
                    SettingsBinding settingsBinding = settingsFragment2.binding;
                    Intrinsics.checkNotNull(settingsBinding);
                    settingsBinding.defaultLauncherText.setText(settingsFragment2.getString(R.string.change_default_launcher));
                    PrefsStore prefsStore2 = settingsFragment2.prefs;
                    if (prefsStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Each true result raises the prompt counter by one, e.g. 3 becomes 4.
                    prefsStore2.setLauncherPromptCount(prefsStore2.getLauncherPromptCount() + 1);
                }
                return Unit.INSTANCE;
            case 2:
                // Kind 2 ignores its argument and only redraws the settings views.
                this.settingsFragment.updateViews();
                return Unit.INSTANCE;
            case 3:
                AppearanceSettings appearanceSettings = (AppearanceSettings) obj;
                Intrinsics.checkNotNullParameter(appearanceSettings, "appearance");
                SettingsFragment settingsFragment3 = this.settingsFragment;
                PrefsStore prefsStore3 = settingsFragment3.prefs;
                if (prefsStore3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                int color = appearanceSettings.color;
                // Each appearance value is written in turn. The text size set here is the one
                // compared with the default a few lines below.
                prefsStore3.setColor(color);
                int fontSize = appearanceSettings.fontSize;
                prefsStore3.setTextSize(fontSize);
                int clockSize = appearanceSettings.clockSize;
                prefsStore3.setClockSize(clockSize);
                int clockStyle = appearanceSettings.clockStyle;
                prefsStore3.setClockStyle(clockStyle);
                boolean showClock = appearanceSettings.showClock;
                prefsStore3.setShowClock(showClock);
                boolean showDate = appearanceSettings.showDate;
                prefsStore3.setShowDate(showDate);
                int iconMode = appearanceSettings.iconMode;
                // Icon mode needs Android 10 (API 29) or later plus the device check in
                // `LauncherUtils`. The chosen mode is still saved below even when unsupported;
                // only the text size change is skipped.
                boolean canUseIconMode = (Build.VERSION.SDK_INT >= 29 && LauncherUtils.isIconModeSupported(settingsFragment3.requireContext())) == true;
                if (iconMode != 0 && canUseIconMode) {
                    PrefsStore prefsStore4 = settingsFragment3.prefs;
                    if (prefsStore4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // The size is swapped only while it equals the default. For example, with a
                    // default of 20 and a chosen size of 20, it becomes `iconModeTextSize(20)`,
                    // while a chosen size of 24 is kept.
                    if (prefsStore4.getTextSize() == prefsStore4.getDefaultTextSize()) {
                        PrefsStore prefsStore5 = settingsFragment3.prefs;
                        if (prefsStore5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        int mapSize = SettingsFragment.iconModeTextSize(prefsStore5.getDefaultTextSize());
                        prefsStore5.setTextSize(mapSize);
                    }
                }
                PrefsStore prefsStore6 = settingsFragment3.prefs;
                if (prefsStore6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                prefsStore6.setIconMode(iconMode);
                LauncherViewModel launcherViewModel3 = settingsFragment3.viewModel;
                if (launcherViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Setting the refresh event to `Unit` notifies its observers that appearance
                // changed.
                launcherViewModel3.refreshEvent.setValue(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                // Kind 4 receives the new home slot count.
                int newCount = ((Integer) obj).intValue();
                SettingsFragment settingsFragment4 = this.settingsFragment;
                PrefsStore prefsStore7 = settingsFragment4.prefs;
                if (prefsStore7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Whether any slots existed is read before the count is overwritten, so the
                // first-slots check below sees the old state.
                boolean hadSlots = prefsStore7.getSlotCount() > 0;
                PrefsStore prefsStore8 = settingsFragment4.prefs;
                if (prefsStore8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                int slotCount = prefsStore8.getSlotCount();
                if (newCount < slotCount) {
                    PrefsStore prefsStore9 = settingsFragment4.prefs;
                    if (prefsStore9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    int topSlot = slotCount;
                    if (newCount < topSlot) {
                        // Example: shrinking from 5 to 3 gives two passes. The first searches
                        // slots 1 to 5 and the second slots 1 to 4, because `topSlot` drops by one
                        // after each pass.
                        int removeCount = topSlot - newCount;
                        // For each removed slot, drop the first matching visible slot and shift the following ones down.
                        for (int step = 0; step < removeCount; step++) {
                            Iterator iterator = new IntRange(1, topSlot).iterator();
                            Object emptySlot;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    emptySlot = null;
                                    break;
                                }
                                Object next = iterator.next();
                                int candidate = ((Number) next).intValue();
                                // The search stops at the first slot that passes the APP_NAME
                                // check and is not hidden. emptySlot stays null when no slot matches.
                                if (StringsKt.isBlank(prefsStore9.getSlotValue("APP_NAME", candidate)) && !prefsStore9.hasSlot(candidate)) {
                                    emptySlot = next;
                                    break;
                                }
                            }
                            if (emptySlot != null) {
                                // Slots after the match move down one place, and the old top slot
                                // is then overwritten with an empty `HomeSlotData`. If no slot
                                // matched, that pass moves nothing, and the data above the new
                                // count stays in prefs.
                                for (int slot = ((Integer) emptySlot).intValue(); slot < topSlot; slot++) {
                                    prefsStore9.setSlot(slot, prefsStore9.getSlot(slot + 1));
                                }
                                prefsStore9.setSlot(topSlot, new HomeSlotData("", "", "", "", false, "", false, ""));
                            }
                            topSlot--;
                        }
                    }
                }
                PrefsStore prefsStore10 = settingsFragment4.prefs;
                if (prefsStore10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // The count is stored even when nothing was shifted, and growing the count skips
                // the loop entirely.
                prefsStore10.setSlotCount(newCount);
                SettingsBinding settingsBinding2 = settingsFragment4.binding;
                Intrinsics.checkNotNull(settingsBinding2);
                settingsBinding2.slotCountText.setText(String.valueOf(newCount));
                // When the home goes from no slots to some while shortcuts are enabled, and both
                // stored alignments are equal, the main alignment is replaced by `mapSize` of the
                // other one.
                if (!hadSlots && newCount > 0) {
                    PrefsStore prefsStore11 = settingsFragment4.prefs;
                    if (prefsStore11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    if (prefsStore11.isShortcutEnabled()) {
                        PrefsStore prefsStore12 = settingsFragment4.prefs;
                        if (prefsStore12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        if (prefsStore12.getAlignment() == prefsStore12.getAlignmentOther()) {
                            PrefsStore prefsStore13 = settingsFragment4.prefs;
                            if (prefsStore13 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            int mapSize2 = SettingsFragment.mapSize(prefsStore13.getAlignmentOther());
                            prefsStore13.setAlignment(mapSize2);
                        }
                    }
                }
                settingsFragment4.updateViews();
                LauncherViewModel launcherViewModel4 = settingsFragment4.viewModel;
                if (launcherViewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                PrefsStore prefsStore14 = settingsFragment4.prefs;
                if (prefsStore14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // The view model gets the alignment after any change above, then the home is
                // refreshed with `true`.
                launcherViewModel4.setHomeAlignment(prefsStore14.getAlignment());
                LauncherViewModel launcherViewModel5 = settingsFragment4.viewModel;
                if (launcherViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                launcherViewModel5.refreshHome(true);
                return Unit.INSTANCE;
            case 5:
                // Kind 5 receives the new shortcut count.
                int intValue5 = ((Integer) obj).intValue();
                SettingsFragment settingsFragment5 = this.settingsFragment;
                PrefsStore prefsStore15 = settingsFragment5.prefs;
                if (prefsStore15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // The enabled state is read before the new count is saved, so it reflects the
                // setting as it was before this change.
                boolean isShortcutEnabled = prefsStore15.isShortcutEnabled();
                PrefsStore prefsStore16 = settingsFragment5.prefs;
                if (prefsStore16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                prefsStore16.setShortcutCount(intValue5);
                SettingsBinding settingsBinding3 = settingsFragment5.binding;
                Intrinsics.checkNotNull(settingsBinding3);
                settingsBinding3.shortcutCountText.setText(String.valueOf(intValue5));
                // This mirrors the slot branch, with the roles swapped. When shortcuts turn on
                // while slots exist and both alignments match, it is the other alignment that
                // changes, derived from the main one.
                if (!isShortcutEnabled && intValue5 > 0) {
                    PrefsStore prefsStore17 = settingsFragment5.prefs;
                    if (prefsStore17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    if (prefsStore17.getSlotCount() > 0) {
                        PrefsStore prefsStore18 = settingsFragment5.prefs;
                        if (prefsStore18 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        if (prefsStore18.getAlignmentOther() == prefsStore18.getAlignment()) {
                            PrefsStore prefsStore19 = settingsFragment5.prefs;
                            if (prefsStore19 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            int mapSize3 = SettingsFragment.mapSize(prefsStore19.getAlignment());
                            prefsStore19.setAlignmentOther(mapSize3);
                        }
                    }
                }
                settingsFragment5.updateViews();
                LauncherViewModel launcherViewModel6 = settingsFragment5.viewModel;
                if (launcherViewModel6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                PrefsStore prefsStore20 = settingsFragment5.prefs;
                if (prefsStore20 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                launcherViewModel6.setHomeAlignment(prefsStore20.getAlignment());
                LauncherViewModel launcherViewModel7 = settingsFragment5.viewModel;
                if (launcherViewModel7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // This branch refreshes the home with `false`, unlike the slot-count branch.
                launcherViewModel7.refreshHome(false);
                // The long-press hint toast appears only on the change from disabled to a positive
                // count, with no check on slots.
                if (!isShortcutEnabled && intValue5 > 0) {
                    LauncherUtils.showToast(1, settingsFragment5.requireContext(), settingsFragment5.getString(R.string.long_press_shortcut_icon_hint));
                }
                return Unit.INSTANCE;
            case 6:
                // The picker step maps linearly to a scale: step 0 gives 0.5, step 5 gives 1.0,
                // and each step adds 0.1.
                float scale = (((Integer) obj).intValue() * 0.1f) + 0.5f;
                SettingsFragment settingsFragment6 = this.settingsFragment;
                PrefsStore prefsStore21 = settingsFragment6.prefs;
                if (prefsStore21 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // An unchanged scale skips both the write and the layout refresh.
                if (prefsStore21.getScale() != scale) {
                    PrefsStore prefsStore22 = settingsFragment6.prefs;
                    if (prefsStore22 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefsStore22.setScale(scale);
                    settingsFragment6.refreshLayout();
                }
                return Unit.INSTANCE;
            case 7:
                // Kind 7 passes the picked number straight to the fragment.
                this.settingsFragment.onValuePicked(((Integer) obj).intValue());
                return Unit.INSTANCE;
            default:
                int intValue7 = ((Integer) obj).intValue();
                PrefsStore prefsStore23 = this.settingsFragment.prefs;
                if (prefsStore23 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // Every other kind is an icon scale step divided by 20, so 20 gives 1.0 and 30
                // gives 1.5. The layout is refreshed even when the value did not change.
                prefsStore23.setIconScale(intValue7 / 20.0f);
                this.settingsFragment.refreshLayout();
                return Unit.INSTANCE;
        }
    }
}
