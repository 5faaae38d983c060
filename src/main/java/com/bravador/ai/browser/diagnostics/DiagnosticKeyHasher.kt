package com.bravador.ai.browser.diagnostics

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Written from `TabDiagnosticsRecorder`'s calls: keys an identity
 * (a tab's local id, sync node, session, the cache guid) by HMAC-SHA256 under the installation's identity key
 * (`DiagnosticStore.loadOrCreateIdentityKey`), so no raw id stands in a diagnostic record.
 */
internal class DiagnosticKeyHasher(key: ByteArray) {
    private val keySpec = SecretKeySpec(key, "HmacSHA256")

    fun hash(namespace: String, value: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(keySpec)
        return mac.doFinal("$namespace:$value".toByteArray()).joinToString("") { "%02x".format(it) }.take(16)
    }
}
