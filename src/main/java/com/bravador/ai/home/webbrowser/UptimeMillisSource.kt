/*
 * Provides SystemClock.uptimeMillis, which stops during deep sleep, as a plain () -> Long.
 */
package com.bravador.ai.home.webbrowser

import android.os.SystemClock

internal object UptimeMillisSource : () -> Long {
    override fun invoke(): Long = SystemClock.uptimeMillis()
}
