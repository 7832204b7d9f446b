package app.usage

import android.app.usage.UsageEvents

/**
 * Adds up the time apps spent in the foreground between windowStart and windowEnd, from usage
 * events fed in time order. A session runs from an activity's resume to its pause or stop, to the
 * next resume, or to the screen going off; only the part inside the window counts. This launcher
 * (ownPackage) is not counted. An event of type 0 closes the open session.
 */
class UsageTally(private val windowStart: Long, windowEnd: Long, private val ownPackage: String) {
    val endTime = windowEnd
    var totalMillis = 0L
        private set

    private var openPackage: String? = null
    private var openClass: String? = null
    private var openSince = 0L

    fun process(timeStamp: Long, eventType: Int, packageName: String?, className: String?) {
        when (eventType) {
            UsageEvents.Event.ACTIVITY_RESUMED -> {
                close(timeStamp)
                if (packageName != null && packageName != ownPackage) {
                    openPackage = packageName
                    openClass = className
                    openSince = timeStamp
                }
            }
            UsageEvents.Event.ACTIVITY_PAUSED, UsageEvents.Event.ACTIVITY_STOPPED -> {
                if (packageName == openPackage && (className == null || className == openClass)) close(timeStamp)
            }
            0, UsageEvents.Event.SCREEN_NON_INTERACTIVE, UsageEvents.Event.DEVICE_SHUTDOWN -> close(timeStamp)
        }
    }

    private fun close(timeStamp: Long) {
        if (openPackage == null) return
        val start = maxOf(openSince, windowStart)
        val end = minOf(timeStamp, endTime)
        if (end > start) totalMillis += end - start
        openPackage = null
        openClass = null
    }
}
