package y2

import app.jalvera.widget.PhotoWidgetConfigActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Reads the name of a picked picture (isFile) or folder off the main thread, for the source
 * summary. Save waits meanwhile (busy).
 */
class LoadImagesCoroutine(
    private val activity: PhotoWidgetConfigActivity,
    private val source: String,
    private val isFile: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.busy = true
        activity.updateSummaries()
        val name = withContext(Dispatchers.IO) { PhotoWidgetConfigActivity.resolveDisplayName(activity, source, isFile) }
        @Suppress("UNCHECKED_CAST")
        (activity.displayNames as MutableMap<String, String>)[source] = name
        activity.busy = false
        activity.updateSummaries()
    }
}
