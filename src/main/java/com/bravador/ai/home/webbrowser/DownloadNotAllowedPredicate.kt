/*
 * Download predicate that ignores all four arguments and always returns false.
 */
package com.bravador.ai.home.webbrowser

import navigation.RuntimeReadyCallback

class DownloadNotAllowedPredicate : RuntimeReadyCallback {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return false
    }
}
