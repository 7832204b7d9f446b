package app.jalvera.listeners

import android.appwidget.AppWidgetProviderInfo
import android.widget.ImageView
import androidx.lifecycle.v0_2

/** Coroutine helper: loads a widget's preview image, caches its constant state and shows it. */
suspend fun WidgetPickerAdapter.loadWidgetPreview(
    providerInfo: AppWidgetProviderInfo,
    holder: v0_2,
    cacheKey: WidgetPreviewKey,
) {
    val drawable = WidgetPickerAdapter.loadPreviewDrawable(this, providerInfo)
    // Drawables without a constant state are shown but not cached, so they load again next time.
    drawable.constantState?.let { iconCache.states.put(cacheKey, it) }

    (holder.i as ImageView).setImageDrawable(drawable)
}
