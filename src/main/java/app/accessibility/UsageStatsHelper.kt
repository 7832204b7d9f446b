package app.accessibility

import android.app.usage.UsageStatsManager
import android.content.Context

/**
 * Access to the usage events that today's screen time is counted from.
 */
class UsageStatsHelper(context: Context) {
    val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
}
