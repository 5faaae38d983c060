/*
 * Keeps process-wide diagnostic state. tryRecord returns true only the first time a key built from
 * BrowserDiagnostics.profile(profile), type and evidence is seen. claimFirst returns true on its
 * first call alone.
 */
package com.bravador.ai.browser.diagnostics

import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

internal object DiagnosticDedupe {
    private val seen = LinkedHashSet<String>()
    val sequenceCounter = AtomicLong()
    val instanceId: String = UUID.randomUUID().toString()

    @Synchronized
    fun tryRecord(profile: String, type: String, evidence: String): Boolean {
        val key = "${BrowserDiagnostics.profile(profile)}:$type:$evidence"
        return seen.add(key)
    }

    @Synchronized
    fun claimFirst(): Boolean {
        val first = !claimed
        claimed = true
        return first
    }

    private var claimed = false
}
