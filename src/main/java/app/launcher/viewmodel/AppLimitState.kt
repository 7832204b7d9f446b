package app.launcher.viewmodel

import android.os.UserHandle

/**
 * A launch that an app limit blocked: what the cooldown screen shows. endTime is the end of the
 * cooldown in epoch milliseconds.
 */
data class AppLimitState(
    val packageName: String,
    val user: UserHandle,
    val endTime: Long,
    val isSevere: Boolean,
    val penaltyMinutes: Int,
    val compulsivenessLevel: Int,
    val totalBanMinutes: Int,
)
