package app.launcher.viewmodel

/**
 * The outcome of LauncherViewModel.toggleUsageLimit.
 */
sealed class LimitResult {
    /** The limit stays: its cooldown is still running. */
    object Banned : LimitResult()

    /** The limit stays: its level has reached 3. */
    data class CompulsiveLimit(val level: Int) : LimitResult()

    /** The limit was added (true) or removed (false). */
    data class Limited(val isLimited: Boolean) : LimitResult()
}
