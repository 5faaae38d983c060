/*
 * Works out whether the app has any started activity by counting start and stop lifecycle
 * callbacks, and publishes the answer as a read-only StateFlow. Both the flow and PageTracker's
 * enabled flag change together on each foreground or background transition. Only the move to
 * foreground records an analytics event. Callbacks arrive only after this object is registered
 * with the Application.
 */
package com.bravador.ai

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analytics.AnalyticsInitializer
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ForegroundTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped. It is atomic so that the read and the
     * update happen in one step.
     */
    private val startedCount = AtomicInteger(0)
    private val _isForeground = MutableStateFlow(false)

    val isForeground: StateFlow<Boolean> = _isForeground.asStateFlow()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // getAndIncrement returns the previous count, so only the move from 0 to 1 runs this
        // block. A second activity starting (1 to 2) does not send another app_active event.
        if (startedCount.getAndIncrement() == 0) {
            _isForeground.value = true
            PageTracker.setEnabled(true)
            val currentTimeMillis = System.currentTimeMillis()
            AnalyticsInitializer.track(
                AnalyticsEvent(
                    "basic_experience",
                    "page_changes",
                    "app_active",
                    null,
                    timestampMillis = currentTimeMillis,
                )
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Decrement without going below zero.
        if (startedCount.updateAndGet { (it - 1).coerceAtLeast(0) } == 0) {
            // A stop that arrives when the count is already 0 leaves it at 0 and runs this block
            // again, setting false and disabling PageTracker a second time.
            _isForeground.value = false
            PageTracker.setEnabled(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
