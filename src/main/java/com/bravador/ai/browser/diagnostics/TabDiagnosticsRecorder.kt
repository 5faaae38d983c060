/*
 * Records tab-list diagnostics as snapshots of hashed identifiers. These are kept in an event ring
 * that is bounded both by count and by age, and inconsistencies found in them are turned into
 * incidents. The record methods convert caller inputs into snapshots and append records. They also
 * update shared state: the closed-identity list and the last UI, committed-file and restore-read
 * snapshots. Checks for duplicate identities, reappearing closed tabs, restore growth and digest
 * mismatches go to raiseIncident, which deduplicates by kind and confidence and captures the
 * current ring as evidence. buildSnapshot exports the retained state, and stop disables recording
 * and clears it.
 */
package com.bravador.ai.browser.diagnostics

import digest.toDigest
import kotlinx.serialization.json.JsonPrimitive
import java.io.IOException
import kotlinx.serialization.SerializationException

/**
 * 无 PII 的标签页诊断内存状态。
 *
 * 中文：维护固定容量事件环、已关闭身份和最近标签快照，并在事实变化时生成失败证据关联标签操作。
 * English: Maintains bounded counter-only tab diagnostics state and builds failure evidence from confirmed mutations.
 */
internal class TabDiagnosticsRecorder(
    private val config: TabDiagnosticConfig,
    private val keyValueStore: DiagnosticKeyHasher,
    private val wallClock: () -> Long,
    private val elapsedClock: () -> Long,
    private val flushAction: () -> Unit,
    private val enabledCheck: () -> Boolean,
) : DiagnosticSink {
    /**
     * Process id stamped on every record and incident; the restore_applied lookup only considers
     * records carrying this id.
     */
    private val sessionId = DiagnosticDedupe.instanceId
    /**
     * Hash of a constant pair, exported unchanged as identityGeneration in every checkpoint.
     */
    private val keyGeneration = keyValueStore.hash("key_generation", "1")
    /**
     * Records in append order, oldest first; appendEvent trims them by retention age and by
     * config.ringCapacity.
     */
    private val events = ArrayDeque<TabDiagnosticRecord>()
    /**
     * Identities of closed tabs, oldest first and capped at closedIdentityCapacity. Entries are
     * removed when an opening source recreates them, flagged persistedRemoval after a complete
     * file commit without them, and stripped of node and session when the cache namespace changes.
     */
    private val trackedIdentities = ArrayDeque<TabDiagnosticClosed>()
    private val incidents = ArrayDeque<TabDiagnosticEvent>()
    /**
     * Every kind:confidence key raised so far; a key is never removed, so a repeat only increments
     * suppressedIncidentCount.
     */
    private val incidentKeys = linkedSetOf<String>()
    /**
     * UI state after the last changing mutation or restore_applied, exported as lastUi.
     */
    private var lastSnapshot: TabDiagnosticSnapshot? = null
    /**
     * Last file_committed snapshot, exported as lastDisk and used by toSnapshot for fallback node
     * and session hashes; cleared when the cache namespace changes.
     */
    private var lastCommittedSnapshot: TabDiagnosticSnapshot? = null
    /**
     * Also set on file_committed, but not cleared on a cache change; save_verified compares
     * against it.
     */
    private var lastFileSnapshot: TabDiagnosticSnapshot? = null
    /**
     * Previous restore_read snapshot, kept for the restore-growth comparison.
     */
    private var lastRestoreReadSnapshot: TabDiagnosticSnapshot? = null
    /**
     * Hashed cache guid; while null, toSnapshot cannot hash node or session ids and falls back to
     * committed values.
     */
    private var lastCacheGuid: String? = null
    /**
     * Counts ring evictions due to capacity and evicted incidents; saturates at Long.MAX_VALUE
     * instead of overflowing.
     */
    private var droppedEventCount: Long = 0
    private var suppressedIncidentCount: Long = 0

    /**
     * Set false only by stop; isEnabled also requires the external enabledCheck to pass.
     */
    @Volatile private var enabled: Boolean = true

    override fun isEnabled(): Boolean = enabled && enabledCheck()

    // Retention window derived from the configured number of days.
    private val retentionMillis: Long
        get() = config.retentionDays * 86_400_000L

    @Synchronized
    override fun recordTabEvent(
        source: TabDiagnosticSource,
        before: () -> TabDiagnosticInput,
        applied: () -> TabDiagnosticInput,
        ticket: TabDiagnosticTicket,
    ) {
        // Returning before the lambdas run means disabled recording never builds either input.
        if (!isEnabled()) return
        val beforeSnapshot = before().toSnapshot()
        val afterSnapshot = applied().toSnapshot()
        // A mutation is ignored when set digest, order digest and blank count all match.
        // orderDigest includes node and session hashes, so a change in only those still counts.
        if (
            beforeSnapshot.setDigest == afterSnapshot.setDigest &&
            beforeSnapshot.orderDigest == afterSnapshot.orderDigest &&
            beforeSnapshot.blankCount == afterSnapshot.blankCount
        ) {
            return
        }
        appendEvent(
            stage = "mutation_before",
            source = source,
            ticket = ticket,
            snapshot = beforeSnapshot,
            facts = emptyMap(),
        )
        appendEvent(
            stage = "mutation_applied",
            source = source,
            ticket = ticket,
            snapshot = afterSnapshot,
            facts = emptyMap(),
        )
        // Closed tracking needs both snapshots complete, since truncated rows would make unlisted
        // tabs look removed. Example: before rows A,B,C and after A,C on Close adds B with
        // persistedRemoval false.
        if (
            beforeSnapshot.complete &&
            afterSnapshot.complete &&
            source in setOf(TabDiagnosticSource.Close, TabDiagnosticSource.CloseAll)
        ) {
            val removedLocals = beforeSnapshot.rows.filter { row ->
                afterSnapshot.rows.none { it.local == row.local }
            }
            removedLocals.forEach { row ->
                while (trackedIdentities.size >= config.closedIdentityCapacity) {
                    trackedIdentities.removeFirst()
                }
                trackedIdentities.addLast(
                    TabDiagnosticClosed(
                        row = row,
                        wallTime = wallClock(),
                        operation = ticket.operation,
                        persistedRemoval = false,
                    ),
                )
            }
        }
        // Local ids that an opening source creates leave the closed list, so a legitimately
        // reopened tab is not later reported as reappearing.
        if (source in openingSources && afterSnapshot.complete && beforeSnapshot.complete) {
            val existingLocals = beforeSnapshot.rows.map(TabDiagnosticRow::local).toSet()
            val createdLocals = afterSnapshot.rows
                .filter { it.local !in existingLocals }
                .map(TabDiagnosticRow::local)
                .toSet()
            trackedIdentities.removeAll { it.row.local in createdLocals }
        }
        lastSnapshot = afterSnapshot
        checkDuplicateIdentities(afterSnapshot, ticket)
    }

    @Synchronized
    override fun recordEvent(
        stage: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket?,
        facts: Map<String, String>,
    ) {
        if (!isEnabled()) return
        // Keys outside allowedFactKeys are dropped and values are cut to 64 characters; a null
        // ticket becomes a fresh default ticket.
        val sanitized = facts
            .filterKeys { it in allowedFactKeys }
            .mapValues { (_, value) -> value.take(64) }
        appendEvent(stage, source, ticket ?: TabDiagnosticTicket(), null, sanitized)
    }

    @Synchronized
    override fun recordNavigation(
        ticket: TabDiagnosticTicket?,
        ownHeaders: Int,
        foreignHeaders: Int,
        validHeaders: Int,
        invalidHeaders: Int,
        newestMtime: Long?,
        oldestMtime: Long?,
        cacheGuid: String,
    ) {
        if (!isEnabled()) return
        val observedGuid = keyValueStore.hash("cache", cacheGuid)
        // Node and session hashes from another cache namespace cannot be compared. So closed
        // identities keep only their local hash, and the committed snapshot is dropped.
        if (observedGuid != lastCacheGuid) {
            val accepted = trackedIdentities.map { identity ->
                identity.copy(row = identity.row.copy(node = null, session = null))
            }
            trackedIdentities.clear()
            trackedIdentities.addAll(accepted)
            lastCommittedSnapshot = null
            lastCacheGuid = observedGuid
        }
        // All keys below are allow-listed, so they survive sanitization; a null mtime is recorded
        // as "unknown".
        recordEvent(
            stage = "sync_received",
            source = TabDiagnosticSource.SyncOwn,
            ticket = ticket,
            facts = mapOf(
                "own" to ownHeaders.toString(),
                "foreign" to foreignHeaders.toString(),
                "headers" to validHeaders.toString(),
                "malformed" to invalidHeaders.toString(),
                "newest_mtime" to (newestMtime?.toString() ?: "unknown"),
                "oldest_mtime" to (oldestMtime?.toString() ?: "unknown"),
            ),
        )
    }

    @Synchronized
    override fun recordError(stage: String, ticket: TabDiagnosticTicket?, throwable: Exception) {
        if (!isEnabled()) return
        val resolvedTicket = ticket ?: TabDiagnosticTicket()
        // Classifies the failure, looking at most 8 levels down the cause chain for I/O errors.
        val kind = when {
            // Order matters: a SecurityException wins even if it wraps an I/O error, and a
            // decode-type exception whose cause chain holds an IOException is classed "io".
            throwable is SecurityException -> "security"
            generateSequence<Throwable>(throwable) { it.cause }.take(8).any { it is IOException } -> "io"
            throwable is SerializationException || throwable is IllegalArgumentException -> "decode"
            else -> "other"
        }
        recordEvent(
            stage = stage,
            source = TabDiagnosticSource.LocalSave,
            ticket = resolvedTicket,
            facts = mapOf("error_kind" to kind),
        )
        // Any stage other than the two named is reported as session_write_failed; every error is
        // logged with the LocalSave source.
        raiseIncident(
            kind = when (stage) {
                "session_read_failed" -> "session_read_failed"
                "outbox_enqueue_failed" -> "outbox_enqueue_failed"
                else -> "session_write_failed"
            },
            confidence = "confirmed_invariant",
            ticket = resolvedTicket,
        )
    }

    @Synchronized
    override fun recordTimed(
        stage: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket?,
        block: () -> TabDiagnosticInput,
    ) {
        if (!isEnabled()) return
        val resolvedTicket = ticket ?: TabDiagnosticTicket()
        // The block runs only when enabled; every timed stage gets a duplicate-identity check.
        val snapshot = block().toSnapshot()
        appendEvent(stage, source, resolvedTicket, snapshot, emptyMap())
        checkDuplicateIdentities(snapshot, resolvedTicket)

        // Compares against the previous restore_read before it is replaced. Example: previous
        // complete count 5, now complete count 7, gives a suspected incident; if either is
        // incomplete, nothing is raised.
        if (
            stage == "restore_read" &&
            lastRestoreReadSnapshot?.let { previous ->
                snapshot.count > previous.count && snapshot.complete && previous.complete
            } == true
        ) {
            raiseIncident("unexplained_restore_growth", "suspected", resolvedTicket)
        }
        if (stage == "restore_read") {
            lastRestoreReadSnapshot = snapshot
        }
        if (stage == "file_committed") {
            lastCommittedSnapshot = snapshot
            lastFileSnapshot = snapshot
            // Closed identities missing from a complete committed file become persistedRemoval,
            // which upgrades any later reappearance to confirmed_invariant.
            if (snapshot.complete) {
                val current = snapshot.rows.map(TabDiagnosticRow::local).toSet()
                val completed = trackedIdentities.map { identity ->
                    if (identity.row.local !in current) identity.copy(persistedRemoval = true) else identity
                }
                trackedIdentities.clear()
                trackedIdentities.addAll(completed)
            }
        }
        if (stage == "save_verified" && snapshot.complete) {
            val committed = lastFileSnapshot
            // Only the set digest is compared, so a verified save that differs from the committed
            // file only in tab order raises nothing.
            if (committed?.complete == true && snapshot.setDigest != committed.setDigest) {
                raiseIncident("write_verification_mismatch", "suspected", resolvedTicket)
            }
        }
        // For file_committed this runs after the persistedRemoval flags above are updated.
        if (stage in setOf("sync_merged", "remote_write_input", "restore_read", "file_committed")) {
            checkClosedIdentities(snapshot, resolvedTicket)
        }
        if (stage == "restore_applied") {
            // Takes the newest restore_expected record from this process with the same operation;
            // without one, no mismatch is checked.
            val expected = events.lastOrNull {
                it.process == sessionId &&
                    it.operation == resolvedTicket.operation &&
                    it.stage == "restore_expected"
            }?.snapshot
            if (expected?.complete == true && snapshot.complete && expected.setDigest != snapshot.setDigest) {
                raiseIncident("restore_transform_mismatch", "confirmed_invariant", resolvedTicket)
            }
            lastSnapshot = snapshot
        }
    }

    @Synchronized
    fun buildSnapshot(): TabDiagnosticCheckpoint {
        // Records and closed identities are kept only if their age is between zero and the
        // retention window, so entries stamped in the future are left out.
        val checkpointAt = wallClock()
        return TabDiagnosticCheckpoint(
            schema = 1,
            createdAt = checkpointAt,
            process = sessionId,
            records = events.filter {
                val age = wallClock() - it.wallTime
                0L <= age && age <= retentionMillis
            },
            closed = trackedIdentities.filter {
                val age = wallClock() - it.wallTime
                0L <= age && age <= retentionMillis
            },
            lastUi = lastSnapshot,
            lastDisk = lastCommittedSnapshot,
            dropped = droppedEventCount,
            cacheNamespace = lastCacheGuid,
            identityGeneration = keyGeneration,
        )
    }

    fun stop() {
        // The volatile flag makes unsynchronized isEnabled() readers see the stop. The drop count
        // and cache guid are kept.
        synchronized(this) {
            enabled = false
            events.clear()
            trackedIdentities.clear()
            incidents.clear()
            lastSnapshot = null
            lastCommittedSnapshot = null
            lastRestoreReadSnapshot = null
            lastFileSnapshot = null
        }
    }

    private fun appendEvent(
        stage: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket,
        snapshot: TabDiagnosticSnapshot?,
        facts: Map<String, String>,
    ) {
        // Entries that age out are removed without counting; only capacity evictions add to
        // droppedEventCount.
        events.retainAll { it.wallTime in (wallClock() - retentionMillis)..wallClock() }
        while (events.size >= config.ringCapacity) {
            events.removeFirst()
            if (droppedEventCount < Long.MAX_VALUE) droppedEventCount++
        }
        events.addLast(
            TabDiagnosticRecord(
                seq = DiagnosticDedupe.sequenceCounter.incrementAndGet(),
                wallTime = wallClock(),
                elapsed = elapsedClock(),
                process = sessionId,
                operation = ticket.operation,
                parent = ticket.parent,
                stage = stage,
                source = source.name,
                snapshot = snapshot,
                facts = facts.mapValues { JsonPrimitive(it.value) },
            ),
        )
        // Every appended record triggers flushAction while the monitor is still held.
        flushAction()
    }

    private fun raiseIncident(kind: String, confidence: String, ticket: TabDiagnosticTicket) {
        val key = "$kind:$confidence"
        // Only the first incident for each kind and confidence pair is stored, so a
        // confirmed_invariant and a suspected incident of one kind can both appear.
        if (!incidentKeys.add(key)) {
            if (suppressedIncidentCount < Long.MAX_VALUE) suppressedIncidentCount++
            return
        }
        // At most 8 incidents are kept, and an evicted one counts as dropped. The evidence is a
        // copy of the whole current event ring.
        if (incidents.size >= 8) {
            incidents.removeFirst()
            if (droppedEventCount < Long.MAX_VALUE) droppedEventCount++
        }
        incidents.addLast(
            TabDiagnosticEvent(
                type = kind,
                evidence = confidence,
                process = sessionId,
                operation = ticket.operation,
                records = events.toList(),
                suppressed = suppressedIncidentCount,
                dropped = droppedEventCount,
            ),
        )
        flushAction()
    }

    private fun checkClosedIdentities(
        snapshot: TabDiagnosticSnapshot,
        ticket: TabDiagnosticTicket,
    ) {
        if (!snapshot.complete) return
        trackedIdentities.retainAll { it.wallTime in (wallClock() - retentionMillis)..wallClock() }
        // A closed entry matches on local hash, or on a non-null node or session hash; null values
        // never match.
        val reappeared = trackedIdentities.filter { closed ->
            snapshot.rows.any { row ->
                row.local == closed.row.local ||
                    (row.node != null && row.node == closed.row.node) ||
                    (row.session != null && row.session == closed.row.session)
            }
        }
        if (reappeared.isNotEmpty()) {
            // Confidence is confirmed when any matched identity was already absent from a complete
            // committed file.
            val confidence = if (reappeared.any { it.persistedRemoval }) "confirmed_invariant" else "suspected"
            raiseIncident("closed_identity_reappeared", confidence, ticket)
        }
    }

    private fun checkDuplicateIdentities(
        snapshot: TabDiagnosticSnapshot,
        ticket: TabDiagnosticTicket,
    ) {
        if (!snapshot.complete) return
        val locals = snapshot.rows.map(TabDiagnosticRow::local)
        // Null node and session values are skipped, so several tabs without them do not count as
        // duplicates.
        val nodes = snapshot.rows.mapNotNull(TabDiagnosticRow::node)
        val sessions = snapshot.rows.mapNotNull(TabDiagnosticRow::session)
        if (
            locals.toSet().size != locals.size ||
            nodes.toSet().size != nodes.size ||
            sessions.toSet().size != sessions.size
        ) {
            raiseIncident("duplicate_identity", "confirmed_invariant", ticket)
        }
    }

    private fun TabDiagnosticInput.toSnapshot(): TabDiagnosticSnapshot {
        // Only the first maxTabs tabs are hashed, but count keeps the full size. Example: maxTabs
        // 100 and 150 tabs give count 150, 100 rows and complete false.
        val complete = tabs.size <= config.maxTabs
        val previousLastLoaded = lastCommittedSnapshot?.rows.orEmpty().associateBy(TabDiagnosticRow::local)
        val boundedTabs = tabs.take(config.maxTabs).map { tab ->
            val local = keyValueStore.hash("local", tab.local)
            val previous = previousLastLoaded[local]
            // A node must parse as an integer of zero or more and a session as one above zero.
            // Otherwise the value stored for the same local hash in the last committed snapshot is
            // used.
            val node = tab.node?.toIntOrNull()
                ?.takeIf { it >= 0 }
                ?.let { nodeId ->
                    lastCacheGuid?.let { cache -> keyValueStore.hash("node", "$cache:$nodeId") }
                }
                ?: previous?.node
            val session = tab.session?.toIntOrNull()
                ?.takeIf { it > 0 }
                ?.let { sessionId ->
                    lastCacheGuid?.let { cache -> keyValueStore.hash("session", "$cache:$sessionId") }
                }
                ?: previous?.session
            TabDiagnosticRow(local, node, session)
        }
        return TabDiagnosticSnapshot(
            count = tabs.size,
            setDigest = boundedTabs.map(TabDiagnosticRow::local)
                .sorted()
                .joinToString("|")
                .toDigest(),
            orderDigest = boundedTabs.joinToString("|") {
                "${it.local}:${it.node.orEmpty()}:${it.session.orEmpty()}"
            }.toDigest(),
            rows = boundedTabs,
            complete = complete,
            savedAt = savedAt,
            revision = revision,
            blankCount = blankCount,
            excludedCount = excludedCount,
        )
    }

    private companion object {
        /**
         * Fact keys that recordEvent keeps; any other key is discarded before recording.
         */
        private val allowedFactKeys = setOf(
            "writer",
            "write_seq",
            "source_revision",
            "own",
            "foreign",
            "headers",
            "malformed",
            "newest_mtime",
            "oldest_mtime",
            "error_kind",
            "pages",
            "trigger",
            "mode",
            "coverage",
            "previous_process",
            "interrupted",
            "request",
        )

        // Sources after which newly created identities are no longer treated as closed ones.
        private val openingSources = setOf(
            TabDiagnosticSource.NewTab,
            TabDiagnosticSource.Navigate,
            TabDiagnosticSource.ExternalView,
            TabDiagnosticSource.ExternalShare,
            TabDiagnosticSource.Portal,
            TabDiagnosticSource.PreviewOpen,
        )
    }
}
