package com.bravador.ai.chat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The Activity behind a Context: walks the baseContext chain. A wrapper whose base is itself ends
 * the walk so it cannot loop forever.
 */
fun Context.findActivity(): Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        val next = current.baseContext
        if (next === current) return null
        current = next
    }
    return null
}
