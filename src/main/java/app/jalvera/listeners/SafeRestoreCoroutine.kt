/*
 * Runs a backup or restore block and turns any non-cancellation exception into a toast with the
 * given message. It always clears the fragment's busy flag afterwards. SafeRestoreCoroutine wraps
 * the same call as a suspend function of a CoroutineScope and ignores the scope.
 */
package app.jalvera.listeners

import app.launcher.util.LauncherUtils
import app.jalvera.ui.BackupRestoreFragment
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The coroutine that runBackupAction launches for an action. The continuation argument is unused. */
class SafeRestoreCoroutine(
    private val block: suspend () -> Unit,
    private val fragment: BackupRestoreFragment,
    private val messageRes: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = safeRestoreCoroutine(block, fragment, messageRes)
}

internal suspend fun safeRestoreCoroutine(block: suspend () -> Unit, fragment: BackupRestoreFragment, messageRes: Int) {
    try {
        block()
        return
    } catch (ce: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, and the finally block runs in
        // that case too.
        throw ce
    } catch (e: Exception) {
        val ctx = fragment.context
        if (ctx != null) {
            LauncherUtils.showToast(0, ctx, fragment.getString(messageRes))
        }
    } finally {
        fragment.isBusy = false
        // Editor controls are re-enabled only while binding is non-null.
        if (fragment.binding != null) {
            fragment.setEditorEnabled()
        }
    }
}
