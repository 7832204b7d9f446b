package app.jalvera.listeners

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.accessibility.SettingsJsonTask
import app.jalvera.ui.BackupRestoreFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BackupRestoreFragment.loadSavedJson(savedInstanceState: Bundle?) {
        savedJson = withContext(Dispatchers.IO, SettingsJsonTask(this, null, 1)) as String?
        if (savedInstanceState == null) {
            binding.editor.setText(savedJson)
        }
        // A null savedJson never equals the editor text, so the state always counts as unsaved.
        hasUnsavedChanges = binding.editor.text.toString() != savedJson
        updateApplyButtonState()
    }

internal suspend fun BackupRestoreFragment.readBackupIntoEditor(context: Context, sourceUri: Uri) {
        val text = withContext(
            Dispatchers.IO,
            androidx.lifecycle.p_2(context, sourceUri, null, 2)
        ) as String?
        binding.editor.setText(text)
    }
