/*
 * Counts how often one Activity is resumed, acting as application-wide lifecycle callbacks that
 * ignore every event except onActivityResumed.
 */
package com.bravador.ai

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.compose.runtime.MutableState

/** 监听目标 Activity 每次 onResume 后递增计数。 */
class ActivityResumeWatcher(
    val targetActivity: Activity,
    val resumeCount: MutableState<Int>
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(resumedActivity: Activity) {
        // Activity does not override equals, so only the exact instance given at construction
        // matches; a recreated Activity is a different object and is not counted.
        if (resumedActivity == targetActivity) {
            // The current value, a step of 1 and the state itself go to incrementState.
            incrementState(resumeCount.value, 1, resumeCount)
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
