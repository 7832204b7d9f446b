/*
 * Keeps the widget picker's state in a ViewModel: the last loaded widget list, a bounded preview
 * cache, and a config that must be assigned before it is read. loadWidgets reloads the list on
 * Dispatchers.IO from the previous one.
 */
package app.jalvera.listeners

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.util.LruCache
import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WidgetViewModel : ViewModel() {
    lateinit var config: PlacedWidgetSize
    var widgets: List<WidgetPickerEntry> = emptyList()
    /**
     * Widget previews by WidgetPreviewKey, kept for the picker's rows while the ViewModel lives.
     */
    class Cache {
        val cache = object : LinkedHashMap<WidgetPreviewKey, Drawable.ConstantState>(16, 0.75f, true) {
            // accessOrder true orders entries from least to most recently used. Removing after
            // each put once the size passes 64 keeps at most 64 previews, so the 65th insert drops
            // the entry touched longest ago.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<WidgetPreviewKey, Drawable.ConstantState>) = size > 64
        }
    }

    val iconCache = Cache()

    suspend fun loadWidgets(context: Context, appWidgetManager: AppWidgetManager): List<WidgetPickerEntry> {
        // Indexed by key before the load, so the loader receives the previous entries.
        val existingByKey = widgets.associateBy { it.key }
        widgets = withContext(
            Dispatchers.IO,
            {
                InstalledWidgetLoader(
                    context,
                    appWidgetManager,
                    Configuration(context.resources.configuration),
                    LinkedHashMap(existingByKey)
                ).load()
            }
        ) as List<WidgetPickerEntry>
        // widgets is replaced only after load returns, so a throw leaves the previous list in
        // place.
        return widgets
    }
}
