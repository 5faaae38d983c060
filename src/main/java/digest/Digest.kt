package digest

import java.security.MessageDigest

/**
 * Written from the tab diagnostics' call: a short, stable digest of a text (the first 16 hex digits of its SHA-256),
 * as `BrowserDiagnostics.profile` keys a profile.
 */
fun String.toDigest(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }.take(16)
