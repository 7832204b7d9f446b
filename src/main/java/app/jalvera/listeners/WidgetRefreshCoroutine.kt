/*
 * Reloads the installed widget list through WidgetViewModel and falls back to the current list on
 * failure. It re-filters the picker only when the keys changed, and listRef is the list shared
 * with the filter.
 */
package app.jalvera.listeners

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ListView
import app.launcher.util.LauncherUtils
import com.pierspad.betterlauncher.R
import databinding.WidgetPickerBinding
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

suspend fun widgetRefreshCoroutine(
    viewModel: WidgetViewModel,
    context: Context?,
    appWidgetManager: AppWidgetManager,
    listRef: Ref.ObjectRef<List<WidgetPickerEntry>>,
    binding: WidgetPickerBinding,
    widgetAdapter: WidgetPickerAdapter,
    listView: ListView,
) {
    val list = try {
        viewModel.loadWidgets(context!!, appWidgetManager)
    } catch (c: RuntimeException) {
        // java.util.concurrent.CancellationException is a RuntimeException, so it is rethrown to
        // let cancellation stop the coroutine instead of being treated as a load failure.
        if (c is CancellationException) throw c
        listRef.element
    }
    // Shows no_widgets_available when the list is empty and widget_search_empty otherwise.
    binding.emptyText.setText(
        if (list.isEmpty()) R.string.no_widgets_available else R.string.widget_search_empty
    )
    val previousKeys = listRef.element.map { it.key }
    // Compared by key and order, so the same keys in the same order skip the refilter even if
    // other fields changed.
    if (previousKeys != list.map { it.key }) {
        listRef.element = list
        LauncherUtils.filterAppList(binding, widgetAdapter, listRef, listView)
    }
}
