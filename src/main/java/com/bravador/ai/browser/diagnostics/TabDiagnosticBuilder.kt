/*
 * Turns a tab anomaly event and chosen records into one JsonObject with four sections:
 * browser_tabs (report summary), browser_tab_scene (before and after stages with snapshot
 * summaries), browser_tab_proof (identity evidence) and browser_tab_ops (one text line per kept
 * record). The proof is searched in order. First comes a pair of final rows sharing a local id,
 * node or session. Next is a tab from a complete restore snapshot that is missing from the
 * complete local snapshot but whose identity reappears in the final rows. Otherwise it gives a few
 * sample ids. Strings from records are cut with take so each field stays bounded.
 */
package com.bravador.ai.browser.diagnostics

import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Builds the version 2 diagnostic payload for a tab anomaly: report summary, scene,
 * identity proof and the kept operation history.
 */
internal object TabDiagnosticBuilder {
    private val syncStages = setOf("sync_before", "mutation_before", "restore_expected", "save_input", "remote_write_input")
    private val closeActions = setOf("Close", "CloseAll")
    private val recordedStages = syncStages + setOf(
        "mutation_applied", "save_requested", "file_committed", "outbox_enqueued", "save_cancelled",
        "sync_received", "sync_merged", "sync_skipped_stale", "restore_applied", "legacy_migration",
    )

    /**
     * The kept history comes in through kept.element and may be shorter than event.records. Any of
     * the four records may be null; without after there is no trigger data and the proof kind is
     * no_snapshot.
     */
    fun buildDiagnostics(
        before: TabDiagnosticRecord?,
        after: TabDiagnosticRecord?,
        restoreRecord: TabDiagnosticRecord?,
        localRecord: TabDiagnosticRecord?,
        event: TabDiagnosticEvent,
        kept: Ref.ObjectRef<List<TabDiagnosticRecord>>,
    ): JsonObject {
        val map = mutableMapOf<String, JsonElement>()
        map["browser_tabs"] = buildJsonObject {
            put("payload_version", 2)
            put("anomaly_type", event.type.take(64))
            put("evidence", event.evidence.take(32))
            put("operation", event.operation.take(64))
            put("process", event.process.take(64))
            put("suppressed", event.suppressed)
            put("ring_dropped", event.dropped)
            put("history_total", event.records.size)
            put("history_kept", kept.element.size)
            // For example, 120 records with 40 kept gives history_omitted 80.
            put("history_omitted", event.records.size - kept.element.size)
            if (after != null) {
                put("trigger_seq", after.seq)
                put("trigger_time", after.wallTime)
            }
            // Only the last report_context record is read. Storage facts that don't parse as Long
            // are skipped, while coverage is always written as text.
            event.records.findLast { it.stage == "report_context" }?.facts?.let { facts ->
                facts["free_storage_bytes"]?.factText()?.toLongOrNull()?.let { put("free_storage_bytes", it) }
                facts["total_storage_bytes"]?.factText()?.toLongOrNull()?.let { put("total_storage_bytes", it) }
                facts["coverage"]?.let { put("coverage", it.factText().take(32)) }
            }
        }
        map["browser_tab_scene"] = buildJsonObject {
            before?.let { put("before_stage", it.stage.take(48)); put("before_operation", it.operation.take(36)); put("before_process", it.process.take(36)) }
            after?.let { put("after_stage", it.stage.take(48)); put("after_process", it.process.take(36)) }
            addSnapshotDetails("before", before?.snapshot)
            addSnapshotDetails("after", after?.snapshot)
            // Counts distinct local ids among the after rows; a value below the number of rows
            // means some local id repeats.
            after?.snapshot?.let { put("after_distinct_sample", it.rows.map { row -> row.local }.distinct().size) }
        }
        // Only a complete "sync_before" snapshot of the same operation and process counts as baseline.
        val baselineSnapshot = before?.takeIf { after != null && it.stage == "sync_before" && it.operation == after.operation && it.process == after.process }?.snapshot?.takeIf { it.complete }
        val finalSnapshot = after?.snapshot
        val restore = restoreRecord?.snapshot
        val local = localRecord?.snapshot
        map["browser_tab_proof"] = buildJsonObject {
            if (finalSnapshot != null) {
                val finalRows = finalSnapshot.rows
                // Rows already seen in the final snapshot, indexed by local id, node and session.
                // Each row is checked against these before it is added, so the first repeat found
                // is the one reported.
                val byLocal=HashMap<String,TabDiagnosticRow>(); val byNode=HashMap<String,TabDiagnosticRow>(); val bySession=HashMap<String,TabDiagnosticRow>()
                run proof@{
                    for(row in finalRows){
                        // Local id is tried before node, and node before session. Example: rows
                        // A(local x, node n1) then B(local y, node n1) give kind node, with A as a
                        // and B as b.
                        val match=byLocal[row.local]?.let{"local" to it}
                            ?: row.node?.let{byNode[it]}?.let{"node" to it}
                            ?: row.session?.let{bySession[it]}?.let{"session" to it}
                        if(match!=null){
                            put("kind",match.first)
                            addRowDetails("a",match.second); addRowDetails("b",row)
                            baselineSnapshot?.rows?.let { baseline ->
                                val aBefore=baseline.filter{it.local==match.second.local}
                                val bBefore=baseline.filter{it.local==row.local}
                                put("a_before",aBefore.isNotEmpty()); put("b_before",bBefore.isNotEmpty())
                                // With a baseline, this reports whether each row's local id
                                // existed before and whether the pair already collided. For local,
                                // that means the shared id appeared more than once; for node or
                                // session, it means the two rows' baseline entries share any
                                // value.
                                val conflictBefore=when(match.first){
                                    "local" -> aBefore.size>1
                                    "node" -> aBefore.mapNotNull{it.node}.intersect(bBefore.mapNotNull{it.node}.toSet()).isNotEmpty()
                                    else -> aBefore.mapNotNull{it.session}.intersect(bBefore.mapNotNull{it.session}.toSet()).isNotEmpty()
                                }
                                put("pair_conflicted_before",conflictBefore)
                            }
                            // Leaves the whole proof block at the first duplicate, so later pairs
                            // and the restore check are not reported.
                            return@proof
                        }
                        // Only rows with no match reach this line, so each key is stored once.
                        byLocal[row.local]=row; row.node?.let{byNode[it]=row}; row.session?.let{bySession[it]=row}
                    }
                    // A tab expected by the restore but missing locally that reappears in the final snapshot.
                    if (restore != null && restore.complete && local != null && local.complete) {
                        // The set of missing tabs is judged against the local snapshot's ids,
                        // while reuse is searched in the final rows.
                        val finalIds=local.rows.map{it.local}.toSet()
                        for(old in restore.rows.filter{it.local !in finalIds}){
                            // A final row reuses the old tab if it has the same local id, or the
                            // same non-null node or session. Only the first such restore row is
                            // reported.
                            val reused=finalRows.firstOrNull{new->new.local==old.local||(new.node!=null&&new.node==old.node)||(new.session!=null&&new.session==old.session)}
                            if(reused!=null){
                                put("kind","closed_identity")
                                put("a_local",old.local.take(32)); put("b_local",reused.local.take(32))
                                old.node?.let{put("a_node",it.take(32))}; reused.node?.let{put("b_node",it.take(32))}
                                old.session?.let{put("a_session",it.take(32))}; reused.session?.let{put("b_session",it.take(32))}
                                return@proof
                            }
                        }
                    }
                    // Reached when neither check found anything, including when restore or local
                    // is missing or incomplete.
                    fallback(finalSnapshot)
                }
            } else put("kind", "no_snapshot")
        }
        map["browser_tab_ops"] = buildJsonObject {
            kept.element.forEachIndexed { index, record ->
                val line = buildString {
                    append("seq=").append(record.seq).append(" t=").append(record.wallTime).append(" stage=").append(record.stage.take(48)).append(" src=").append(record.source.take(24))
                    append(" op=").append(record.operation.take(36)).append(" process=").append(record.process.take(36))
                    record.parent?.let { append(" parent=").append(it.take(36)) }
                    record.snapshot?.let { append(" n=").append(it.count).append(" blank=").append(it.blankCount).append(" rev=").append(it.revision).append(" set=").append(it.setDigest.take(16)) }
                    // Appends at most four facts whose names are in OP_FIELD_NAMES, each value cut
                    // to 48 characters.
                    record.facts.filter { it.key in OP_FIELD_NAMES }.entries.take(4).forEach { (key, value) -> append(' ').append(key).append('=').append(value.factText().take(48)) }
                }
                // Keys are zero-padded to two digits, so index 7 gives op_07; each line is cut to
                // 512 characters.
                put("op_%02d".format(index), line.take(512))
            }
        }
        return JsonObject(map)
    }

    private fun JsonObjectBuilder.addSnapshotDetails(prefix: String, snapshot: TabDiagnosticSnapshot?) {
        if (snapshot == null) return
        put("${prefix}_count", snapshot.count); put("${prefix}_complete", snapshot.complete); put("${prefix}_set", snapshot.setDigest.take(64)); put("${prefix}_revision", snapshot.revision); put("${prefix}_saved_at", snapshot.savedAt)
    }

    private fun JsonObjectBuilder.addRowDetails(prefix: String, row: TabDiagnosticRow) {
        put("${prefix}_local", row.local.take(32)); row.node?.let { put("${prefix}_node", it.take(32)) }; row.session?.let { put("${prefix}_session", it.take(32)) }
    }

    private fun JsonObjectBuilder.fallback(snapshot: TabDiagnosticSnapshot?) {
        // Writes up to the first two local ids of the snapshot as sample_0 and sample_1.
        put("kind", "samples_only"); snapshot?.rows?.take(2)?.forEachIndexed { index, row -> put("sample_$index", row.local.take(32)) }
    }

    /**
     * Fact names allowed into browser_tab_ops lines; all other facts are left out.
     */
    private val OP_FIELD_NAMES = setOf("writer", "write_seq", "source_revision", "own", "foreign", "headers", "malformed", "newest_mtime", "oldest_mtime", "error_kind", "trigger", "mode", "pages")
}

/** A fact's text: a string or number as written, anything else as its JSON. */
private fun JsonElement.factText(): String = (this as? JsonPrimitive)?.contentOrNull ?: toString()
