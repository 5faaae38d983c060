package com.bravador.ai.home.webbrowser

import navigation.RuntimeReadyCallback

class DownloadNotAllowedPredicate : RuntimeReadyCallback {
    /**
     * Always false, so a download checked with this predicate is never intercepted.
     */
    override fun invoke(p1: String, p2: String?, p3: String?, p4: String?): Boolean {
        return false
    }
}
