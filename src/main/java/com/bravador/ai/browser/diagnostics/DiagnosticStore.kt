/*
 * Keeps three pieces of diagnostic state on disk: a 32-byte random identity key, a rolling 24-hour
 * event quota and a size-capped checkpoint. Each of them is written through writeAtomically, which
 * writes a temporary file in the target's directory and then renames it over the target. Creating
 * the key and updating the quota both hold one companion-wide lock that every instance shares.
 * writeCheckpoint does not take that lock.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.json.Json
import java.io.File
import java.io.IOException
import java.security.SecureRandom

internal class DiagnosticStore(
    file: File,
    private val config: TabDiagnosticConfig,
) {
    /**
     * ignoreUnknownKeys lets quota JSON that has extra fields still decode instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val checkpointFile = File(file, "checkpoint.json")

    companion object {
        // The lock lives in the companion, so two store instances can't interleave a quota
        // read-modify-write or a key creation.
        private val lock = Any()

        fun loadOrCreateIdentityKey(installationRoot: File): ByteArray = synchronized(lock) {
            installationRoot.mkdirs()
            val file = File(installationRoot, "identity.key")
            // A file of any other length is treated as absent and replaced with a fresh random
            // key, so callers always receive exactly 32 bytes.
            if (file.isFile && file.length() == 32L) file.readBytes()
            else ByteArray(32).also { SecureRandom().nextBytes(it); writeAtomically(file, it) }
        }

        fun trimRows(snapshot: TabDiagnosticSnapshot): TabDiagnosticSnapshot {
            val rows = snapshot.rows.take(16)
            // The complete flag survives only when nothing was cut: 20 rows keep 16 and set it
            // false, while 10 rows keep the flag as given.
            return snapshot.copy(rows = rows, complete = snapshot.complete && snapshot.rows.size <= rows.size)
        }

        private fun writeAtomically(file: File, bytes: ByteArray) {
            file.parentFile?.mkdirs()
            // The temporary file goes in the target's own directory so that the rename stays
            // within one directory.
            val candidate = File.createTempFile("diag-", ".tmp", file.parentFile)
            try {
                candidate.writeBytes(bytes)
                if (!candidate.renameTo(file)) throw IOException("Diagnostic atomic replacement failed")
            } finally {
                // After a successful rename the temporary path no longer exists. This cleans up a
                // leftover file when the write or the rename fails.
                candidate.delete()
            }
        }
    }

    /** Records an event at [clock] if fewer than the allowed number happened in the last 24 hours. */
    fun tryAcquireQuota(clock: Long, installationRoot: File): Boolean = synchronized(lock) {
        installationRoot.mkdirs()
        val quotaFile = File(installationRoot, "quota.json")
        // A quota file that is too large, unreadable or malformed denies the event rather than
        // resetting the count.
        val quota = if (quotaFile.exists()) runCatching {
            require(quotaFile.length() <= 4096)
            json.decodeFromString(Quota.serializer(), quotaFile.readText())
        }.getOrElse { return@synchronized false } else Quota(clock, emptyList())
        // A clock earlier than the last recorded one is refused, so moving time backwards cannot
        // reopen the quota.
        if (clock < quota.lastClock) return@synchronized false
        // Keeps timestamps in (clock − 86,400,000, clock]. For clock 100,000,000 that is
        // 13,600,001 through 100,000,000.
        val retained = quota.times.filter { clock - it in 0L until 86_400_000L }
        if (retained.size >= config.maxEventsPer24Hours) return@synchronized false
        // Expired times are pruned on every write, so the file holds at most maxEventsPer24Hours
        // entries.
        writeAtomically(quotaFile, json.encodeToString(Quota.serializer(), Quota(clock, retained + clock)).toByteArray())
        true
    }

    /** Writes the checkpoint, dropping the oldest records and then closed entries until it fits. */
    fun writeCheckpoint(checkpoint: TabDiagnosticCheckpoint) {
        val compact = checkpoint.copy(
            records = checkpoint.records.map {
                it.copy(snapshot = it.snapshot?.let(::trimRows))
            },
            lastUi = checkpoint.lastUi?.let(::trimRows),
            lastDisk = checkpoint.lastDisk?.let(::trimRows),
        )
        val maxBytes = config.checkpointMaxBytes
        var current = compact
        var bytes = json.encodeToString(TabDiagnosticCheckpoint.serializer(), current).toByteArray()
        // The oldest record goes first, one per pass, and closed entries are dropped only once no
        // records remain. dropped counts each removal and saturates at Long.MAX_VALUE.
        while (bytes.size > maxBytes && (current.records.isNotEmpty() || current.closed.isNotEmpty())) {
            current = if (current.records.isNotEmpty()) {
                current.copy(
                    records = current.records.drop(1),
                    dropped = if (current.dropped != Long.MAX_VALUE) current.dropped + 1 else current.dropped,
                )
            } else {
                current.copy(closed = current.closed.drop(1), dropped = if (current.dropped != Long.MAX_VALUE) current.dropped + 1 else current.dropped)
            }
            bytes = json.encodeToString(TabDiagnosticCheckpoint.serializer(), current).toByteArray()
        }
        // If the checkpoint still doesn't fit after nothing is left to drop, no write happens and
        // the previous checkpoint file stays.
        if (bytes.size <= maxBytes) writeAtomically(checkpointFile, bytes)
    }
}
