package com.bravador.ai.browser.diagnostics

import java.security.MessageDigest

/**
 * Written from [DiagnosticDedupe]'s call: a browser profile as diagnostics key it, normalized (trimmed, lower case) and
 * hashed (the first 16 hex digits of its SHA-256), so no profile name or user id stands in a diagnostic key.
 */
internal object BrowserDiagnostics {
    fun profile(name: String): String =
        MessageDigest.getInstance("SHA-256").digest(name.trim().lowercase().toByteArray()).joinToString("") { "%02x".format(it) }.take(16)
}
