package app.accessibility

import android.content.Context
import android.net.Uri
import app.jalvera.ui.FontPickerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The picked font's stored path and display name, resolved on IO by ShortcutLoader kind 1; null
 * on failure.
 */
@Suppress("UNCHECKED_CAST")
suspend fun readFontFromUri(fragment: FontPickerFragment, context: Context, uri: Uri): Pair<String, String>? =
    withContext(Dispatchers.IO) { ShortcutLoader(fragment, context, uri).load(this) as Pair<String, String>? }
