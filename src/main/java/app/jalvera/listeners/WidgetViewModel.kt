package app.jalvera.listeners

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WidgetViewModel : androidx.lifecycle.u0_2() {
    lateinit var repository: WidgetRepository
    lateinit var config: PlacedWidgetSize
    var widgets: List<WidgetPickerEntry> = emptyList()
    /**
     * Holds at most 64 icons and evicts the least recently used one.
     */
    val iconCache = LruCache<String, Drawable>(64)

    suspend fun loadWidgets(context: Context, appWidgetManager: AppWidgetManager): List<WidgetPickerEntry> {
        // Previous entries are passed to the loader by key. With duplicate keys, the last entry
        // wins.
        val existingByKey = widgets.associateBy { it.key }
        widgets = withContext(
            Dispatchers.IO,
            InstalledWidgetLoader(
                context,
                appWidgetManager,
                Configuration(context.resources.configuration),
                existingByKey,
                null
            )
        ) as List<WidgetPickerEntry>
        return widgets
    }
}
