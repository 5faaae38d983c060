package com.bravador.ai

import android.view.Window
import java.lang.ref.WeakReference

/**
 * Keeps the current activity window (weakly, so it never holds the activity alive) for the code
 * that opens links from the app.
 */
object OpenLinkUtils {
    private var windowRef: WeakReference<Window>? = null

    val window: Window?
        get() = windowRef?.get()

    fun initialize(window: Window) {
        windowRef = WeakReference(window)
    }
}
