/*
 * Function that maps a Resources object to the string for the id given at construction, so the
 * text is resolved against whatever resources the caller supplies.
 */
package app.jalvera.listeners;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceStringMapper implements Function1<Resources, String> {
    public final int resId;

    public ResourceStringMapper(int resId) {
        this.resId = resId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final String invoke(Resources resources) {
        // Throws Resources.NotFoundException if the id has no string.
        String string = resources.getString(this.resId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }
}
