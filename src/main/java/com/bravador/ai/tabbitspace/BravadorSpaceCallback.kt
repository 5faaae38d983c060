/*
 * Bundles five unrelated callbacks into one function object: the branch field picks the behaviour,
 * and each branch casts the three captured values back to its own types. Branch 0 starts a
 * download for a resolved URL and logs the outcome. Branches 1 and 2 hand a DrawScope to
 * BorderLogic helpers. Branch 3 resolves a header value by name from outgoing Ktor content, and
 * any other branch builds and sends a Sentry warning about tab state. Callers must pair each
 * branch number with captured values of the matching types, because a mismatch throws
 * ClassCastException when invoke runs.
 */
package com.bravador.ai.tabbitspace

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.border.BorderLogic
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.bravador.ai.analyze.MeasurementFlow
import com.bravador.ai.browser.diagnostics.TabDiagnosticBuilder
import com.bravador.ai.browser.diagnostics.TabDiagnosticConfig
import com.bravador.ai.browser.diagnostics.TabDiagnosticEvent
import com.bravador.ai.browser.diagnostics.TabDiagnosticRecord
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.homev2.container.HomeV2ClosureLambda

import io.ktor.http.content.OutgoingContent
import io.sentry.SentryLevel
import io.sentry.SentryEvent
import io.sentry.Sentry
import io.sentry.protocol.Message
import io.sentry.protocol.User

import json.JsonElementConverter

import kotlin.jvm.internal.Ref

/**
 * The argument passed to invoke must also match the branch: a URL string for 0, a DrawScope for 1
 * and 2, a header name for 3, and a TabDiagnosticEvent for any other value.
 */
class BravadorSpaceCallback(
    val captured1: Any?,
    val branch: Int,
    val captured2: Any?,
    val captured3: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the header-lookup callback and fixes branch to 3, so the captured values sit in the
     * order that branch casts them.
     */
    constructor(
        content: OutgoingContent,
        safeHeaders: (Any?) -> Any?,
        plainHeaders: (Any?) -> Any?,
    ) : this(content, 3, safeHeaders, plainHeaders)

    override fun invoke(it: Any?): Any? {
        when (branch) {
            0 -> {
                val context = captured1 as Context
                val file = captured2 as BravadorSpaceFile
                val measurement = captured3 as MeasurementFlow
                val resolvedUrl = it as String
                // Content length is passed as -1, and the MIME type and display name come from the
                // file; a null id is the only failure signal used below.
                val downloadId = HomeWebBrowserDownloads.startDownload(
                    context = context,
                    url = resolvedUrl,
                    contentDisposition = null,
                    mimeType = file.contentType,
                    userAgent = null,
                    contentLength = -1L,
                    displayName = file.filename,
                    announce = true,
                )
                // Logs the enqueue step as success or failed before any user feedback is shown.
                measurement.logStep("enqueue", result = if (downloadId != null) "success" else "failed")
                if (downloadId == null) {
                    // Shows a short toast only when no download id came back; the callback returns
                    // Unit either way.
                    Toast.makeText(context, "文件下载失败，请重试", Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            1 -> {
                val borderLogic = captured1 as BorderLogic
                val roundRect = captured2 as RoundRect
                val brush = captured3 as Brush
                val scope = it as DrawScope
                // Forwards the captured round rect and brush with the scope and returns whatever
                // the helper returns.
                return BorderLogic.e(borderLogic, roundRect, brush, scope)
            }
            2 -> {
                val borderLogic = captured1 as BorderLogic
                val rect = captured2 as Rect
                val brush = captured3 as Brush
                val scope = it as DrawScope
                // Same as branch 1 but with a plain Rect and a different helper.
                return BorderLogic.b(borderLogic, rect, brush, scope)
            }
            3 -> {
                val context = captured1 as OutgoingContent
                val safeHeaders = captured2 as (Any?) -> Any?
                val plainHeaders = captured3 as (Any?) -> Any?
                val name = it as String
                // Content-Type and Content-Length yield an empty string when unset. User-Agent
                // falls back from the content headers to safeHeaders, then to ktor-client. Any
                // other name joins all its values with semicolons, so values a and b give a;b, and
                // no values give an empty string.
                return when (name) {
                    "Content-Type" -> context.contentType?.toString().orEmpty()
                    "Content-Length" -> context.contentLength?.toString().orEmpty()
                    "User-Agent" ->
                        context.headers["User-Agent"] ?: safeHeaders("User-Agent") as String? ?: "ktor-client"
                    else -> (context.headers.getAll(name) ?: plainHeaders(name) as List<*>? ?: emptyList<Any?>())
                        .joinToString(";")
                }
            }
            else -> {
                val hasOpenTabs = captured1 as HomeV2ClosureLambda
                val accountId = captured2 as String
                val config = captured3 as TabDiagnosticConfig
                val event = it as TabDiagnosticEvent
                // Nothing is reported unless the captured lambda returns true; a non-Boolean
                // result throws ClassCastException.
                if (!(hasOpenTabs() as Boolean)) return Unit
                val sentryEvent = SentryEvent().apply {
                    level = SentryLevel.WARNING
                    message = Message().also { it.formatted = "Browser tab state anomaly" }
                    // The fingerprint groups events by schema and anomaly type, so each pair forms
                    // its own Sentry issue.
                    fingerprints = listOf("browser-tabs", event.schema.toString(), event.type)
                    setTag("diagnostic", "browser_tabs")
                    setTag("diag_schema", event.schema.toString())
                    setTag("diag_payload", "2")
                    setTag("anomaly_type", event.type)
                    setTag("evidence_level", event.evidence)
                    user = User().apply { id = accountId }
                    val builder = TabDiagnosticBuilder()
                    // Picks the last non report_context record of the event's operation, or else
                    // the last such record of any operation; when there are no such records at
                    // all, last throws NoSuchElementException.
                    val openFailure = event.records
                        .filter { it.stage != "report_context" }
                        .lastOrNull { it.operation == event.operation }
                        ?: event.records.filter { it.stage != "report_context" }.last()
                    // Found by identity, so the timeline holds only records strictly before
                    // openFailure: filtered records A, B, C with openFailure B give index 1 and a
                    // timeline of just A.
                    val openIndex = event.records.filter { it.stage != "report_context" }
                        .indexOfLast { it === openFailure }
                    val timeline = event.records.filter { it.stage != "report_context" }
                        .let { if (openIndex >= 0) it.take(openIndex) else emptyList() }
                    // Prefers a snapshot-bearing record of the same operation at a sync stage, and
                    // otherwise takes the latest record with any snapshot in the timeline.
                    val pageClose = timeline.lastOrNull {
                        it.operation == event.operation && it.snapshot != null &&
                            it.stage in TabDiagnosticBuilder.syncStages
                    } ?: timeline.lastOrNull { it.snapshot != null }
                    val pageCloseRequest = timeline.lastOrNull {
                        it.source in TabDiagnosticBuilder.closeActions &&
                            it.stage == "mutation_applied"
                    }
                    // The mutation_before record of the same operation as the close request, or
                    // null when there is no request.
                    val pageCloseSnapshot = pageCloseRequest?.let { request ->
                        timeline.lastOrNull {
                            it.operation == request.operation &&
                                it.stage == "mutation_before"
                        }
                    }
                    val correlatedRecords = listOfNotNull(openFailure, pageClose, pageCloseRequest, pageCloseSnapshot)
                    val retentionStages = listOf(
                        "sync_received",
                        "file_committed",
                        "outbox_enqueued",
                        "save_cancelled",
                        "outbox_enqueue_failed",
                        "session_write_failed",
                        "session_read_failed",
                        "save_verified",
                        "restore_read",
                    )
                    // Keeps at most one record per listed stage, the latest one, in the order of
                    // this list.
                    val retained = retentionStages
                        .mapNotNull { stage -> timeline.lastOrNull { it.stage == stage } }
                    // Newest-first timeline records come first, then retained and correlated ones.
                    // distinctBy keeps the first copy of each process and seq pair, and the list
                    // is then cut to the configured capacity.
                    val candidateRecords = (timeline.asReversed().filter { it.stage in TabDiagnosticBuilder.recordedStages || it.operation == event.operation } +
                        retained + correlatedRecords)
                        .distinctBy { it.process to it.seq }
                        .take(config.eventTimelineCapacity)
                    // The same holder is passed to every rebuild below, and its element is
                    // replaced before each call.
                    val timelineRecords = Ref.ObjectRef<List<TabDiagnosticRecord>>()
                    timelineRecords.element = candidateRecords
                    var context = TabDiagnosticBuilder.buildDiagnostics(
                        pageClose, builder, openFailure, pageCloseSnapshot, pageCloseRequest, event, timelineRecords
                    )
                    // The budget never exceeds 4096 bytes: a configured 8192 gives 4096, while
                    // 2000 stays 2000.
                    val eventBudget = config.eventContextMaxBytes.coerceAtMost(4_096)
                    // Drop the oldest timeline entries until the serialized context fits the budget.
                    while (context.toString().toByteArray(Charsets.UTF_8).size > eventBudget &&
                        timelineRecords.element.isNotEmpty()
                    ) {
                        // Removes from the tail, where the retained and correlated records sit
                        // after the newest-first timeline entries.
                        timelineRecords.element = timelineRecords.element.dropLast(1)
                        context = TabDiagnosticBuilder.buildDiagnostics(
                            pageClose, builder, openFailure, pageCloseSnapshot, pageCloseRequest, event, timelineRecords
                        )
                    }
                    // If the context still exceeds the budget once the timeline is empty, this
                    // throws IllegalStateException and no event is captured.
                    check(context.toString().toByteArray(Charsets.UTF_8).size <= eventBudget) {
                        "Diagnostic wire budget exceeded"
                    }
                    context.a.forEach { (key, value) ->
                        val serializable = requireNotNull(JsonElementConverter.toSerializable(value))
                        contexts.put(key, serializable)
                    }
                }
                Sentry.captureEvent(sentryEvent)
                return Unit
            }
        }
    }
}
