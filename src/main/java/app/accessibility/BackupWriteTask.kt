package app.accessibility

import android.content.Context
import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Writes the backup text to the picked file, replacing what it held. The continuation is unused. */
class BackupWriteTask(
    private val context: Context?,
    private val uri: Uri,
    private val text: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val output = context!!.contentResolver.openOutputStream(uri, "wt") ?: error("No output for $uri")
        output.bufferedWriter().use { it.write(text) }
    }
}
