/*
 * Reads on Dispatchers.IO and writes the result into the fragment's editor on the caller's
 * context. The uri field decides which of the two extension loaders invoke runs.
 */
package app.jalvera.listeners

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.accessibility.SettingsJsonTask
import app.jalvera.ui.BackupRestoreFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An editor load as one action for runBackupAction: the stored settings when the screen opens,
 * or the text of a picked file. The continuation argument is unused.
 */
class BackupRestoreCoroutine private constructor(
    private val fragment: BackupRestoreFragment,
    private val savedInstanceState: Bundle?,
    private val context: Context?,
    private val uri: Uri?,
) : suspend () -> Unit {
    /**
     * This is the startup form: uri stays null, so invoke loads the stored settings.
     */
    constructor(fragment: BackupRestoreFragment, savedInstanceState: Bundle?, completion: Continuation<*>?) :
        this(fragment, savedInstanceState, null, null)

    /**
     * This is the file form: a non-null uri makes invoke read that file with the given context.
     */
    constructor(fragment: BackupRestoreFragment, context: Context, uri: Uri, completion: Continuation<*>?) :
        this(fragment, null, context, uri)

    override suspend fun invoke() {
        if (uri == null) fragment.loadSavedJson(savedInstanceState) else fragment.readBackupIntoEditor(context!!, uri)
    }
}

suspend fun BackupRestoreFragment.loadSavedJson(savedInstanceState: Bundle?) {
        // SettingsJsonTask runs as the IO block, and its result becomes savedJson.
        savedJson = withContext(Dispatchers.IO, SettingsJsonTask(this, null, 1)) as String?
        if (savedInstanceState == null) {
            binding.editor.setText(savedJson)
        }
        // After a recreation with edits, the editor and savedJson differ, so the flag comes back
        // true and the apply button reflects it.
        hasUnsavedChanges = binding.editor.text.toString() != savedJson
        updateApplyButtonState()
    }

internal suspend fun BackupRestoreFragment.readBackupIntoEditor(context: Context, sourceUri: Uri) {
        // text is null when the provider returns no stream, and use closes the reader after
        // readText.
        val text = withContext(
            Dispatchers.IO,
            { context.contentResolver.openInputStream(sourceUri)?.bufferedReader()?.use { it.readText() } }
        ) as String?
        binding.editor.setText(text)
    }
