/*
 * Holds two suspending extensions: a delayed fade-out of a LinearLayout, and a load of the usage
 * summary into LauncherViewModel.
 */
package app.jalvera.listeners

import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import app.animation.AnimationEndListener
import app.launcher.viewmodel.LauncherViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits 1500 ms, then fades the layout to alpha 0 while moving it up 50 px over 200 ms.
 * AnimationEndListener runs at the end.
 */
internal suspend fun LinearLayout.fadeOutCoroutine() {
        delay(1500)
        animate()
            .alpha(0.0f)
            .translationY(-50f)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .setListener(AnimationEndListener(1, this))
    }

suspend fun LauncherViewModel.loadUsageSummary() {
        // Returns early, changing nothing, when the summary is null. Otherwise first is the limit
        // text and second is a number stored as a Long usage limit.
        val summary = withContext(Dispatchers.IO) { LauncherViewModel.getUsageSummary(this@loadUsageSummary) } as Pair<*, *>? ?: return
        limitedTime.value = summary.first as String
        prefs.usageLimitPref = (summary.second as Number).toLong()
    }
