/*
 * Value key built from a widget provider, a user profile, an update timestamp and a Configuration.
 * Two keys are equal only when all four match, so a new timestamp or a changed configuration gives
 * a different key.
 */
package app.jalvera.listeners;

import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.UserHandle;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetPreviewKey {
    public final Configuration configuration;
    public final UserHandle profile;
    public final ComponentName provider;
    public final long updatedAt;

    /**
     * Nothing is null-checked, but hashCode calls hashCode on each object field, so provider,
     * profile and configuration must be non-null.
     */
    public WidgetPreviewKey(ComponentName provider, UserHandle userHandle, long updatedAt, Configuration configuration) {
        this.provider = provider;
        this.profile = userHandle;
        this.updatedAt = updatedAt;
        this.configuration = configuration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetPreviewKey)) {
            return false;
        }
        WidgetPreviewKey widgetPreviewKey = (WidgetPreviewKey) obj;
        if (!Intrinsics.areEqual(this.provider, widgetPreviewKey.provider) || !Intrinsics.areEqual(this.profile, widgetPreviewKey.profile) || this.updatedAt != widgetPreviewKey.updatedAt || !Intrinsics.areEqual(this.configuration, widgetPreviewKey.configuration)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-based chain in the order provider, profile, updatedAt, configuration. Long.hashCode
        // folds the timestamp's high and low 32 bits together.
        return this.configuration.hashCode() + ((Long.hashCode(this.updatedAt) + ((this.profile.hashCode() + (this.provider.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "WidgetPreviewKey(provider=" + this.provider + ", profile=" + this.profile + ", updatedAt=" + this.updatedAt + ", configuration=" + this.configuration + ")";
    }
}
