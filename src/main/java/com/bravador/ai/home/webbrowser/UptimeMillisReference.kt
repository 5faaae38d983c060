/*
 * Supplies device uptime in milliseconds from SystemClock as a no-argument Long function.
 */
package com.bravador.ai.home.webbrowser

import android.os.SystemClock

private object UptimeMillisReference : () -> Long {
    override fun invoke(): Long = SystemClock.uptimeMillis()
}
