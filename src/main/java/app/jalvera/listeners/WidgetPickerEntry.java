/*
 * Value holder for one entry in the widget picker. It stores the provider info, label, owning app,
 * preview key and padding. equals and hashCode both cover all five fields, so entries with equal
 * fields match in sets and diffs. The constructor rejects only a null label or app.
 */
package app.jalvera.listeners;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Rect;

import app.launcher.util.HashHelper;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetPickerEntry {
    public final AppWidgetProviderInfo info;
    public final String label;
    public final String app;
    public final WidgetPreviewKey key;
    public final Rect padding;

    public WidgetPickerEntry(AppWidgetProviderInfo info, String label, String app, WidgetPreviewKey previewKey, Rect rect) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(app, "app");
        this.info = info;
        this.label = label;
        this.app = app;
        this.key = previewKey;
        this.padding = rect;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;

        if (!(object instanceof WidgetPickerEntry)) return false;

        WidgetPickerEntry entry = (WidgetPickerEntry) object;
        // areEqual tolerates nulls, so two entries that both have a null info, key or padding
        // still compare equal.
        return Intrinsics.areEqual(this.info, entry.info) && Intrinsics.areEqual(this.label, entry.label) && Intrinsics.areEqual(this.app, entry.app) && Intrinsics.areEqual(this.key, entry.key) && Intrinsics.areEqual(this.padding, entry.padding);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on info, key and padding directly, so all three must be non-null here
        // even though equals accepts nulls.
        return this.padding.hashCode() + ((this.key.hashCode() + HashHelper.combine(this.app, HashHelper.combine(this.label, this.info.hashCode() * 31, 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        return "WidgetPickerEntry(info=" + this.info + ", label=" + this.label + ", app=" + this.app + ", key=" + this.key + ", padding=" + this.padding + ")";
    }
}
