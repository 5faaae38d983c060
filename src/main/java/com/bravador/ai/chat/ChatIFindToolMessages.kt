/*
 * Recognizes chat tool messages that belong to the iFinD connector and turns their JSON metadata
 * into a display model. Detection accepts any of three signals: the connector namespace, a tool
 * name with the "connector__ifind__" prefix, or a skill id found in AppConstants.bizIds. These are
 * checked on the turn, on each sub-message and on nested tool_calls entries. buildIFindToolDisplay
 * reads a version-1 tool_snapshot and derives tables capped at five rows, a query summary,
 * deduplicated code candidates and a content state from the message status. formatIFindToolTitle
 * then wraps the kind's title in a status template. Parse failures yield null or an empty object
 * instead of propagating.
 */
package com.bravador.ai.chat

import app.constants.AppConstants
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal object ChatIFindToolMessages {
    /**
     * Used both for parsing metadata and for compact encoding of nested arrays and objects in
     * jsonElementToText.
     */
    private val jsonParser: Json = Json { ignoreUnknownKeys = true }
    /**
     * Used only to render the snapshot input for rawInput, so that text is multi-line.
     */
    private val jsonEncoder: Json = Json { prettyPrint = true }

    /**
     * Only Tool sub-messages qualify. The name check goes through getIFindToolName, so a
     * connector_tool_name field alone is enough.
     */
    fun isIFindToolMessage(message: ChatSubMessage): Boolean {
        if (message.type != ChatSubMessageType.Tool) return false
        val toolCallInfo = parseToolCallJson(message)
        return toolCallInfo.getStringField("connector_namespace") == "ifind" ||
            getIFindToolName(message, toolCallInfo) != null
    }

    /**
     * Works on a raw metadata string, not a message. It returns true at the first matching signal.
     * Null, unparseable or non-object metadata gives false.
     */
    fun isIFindToolCallJson(metadata: String?): Boolean {
        val toolCallInfo = parseJsonObjectOrNull(metadata) ?: return false
        if (toolCallInfo.getStringField("connector_namespace") == "ifind") return true
        val toolName = toolCallInfo.getStringField("tool_call_name")
        if (toolName?.startsWith("connector__ifind__") == true) return true

        // Built once per call so the slash_skill_ids loop and the load_skill checks below share
        // the same membership set.
        val ibizIds = AppConstants.bizIds.toSet()
        val slashSkillIds = toolCallInfo["slash_skill_ids"] as? JsonArray
        if (!slashSkillIds.isNullOrEmpty()) {
            for (elem in slashSkillIds) {
                val id = (elem as? JsonPrimitive)?.contentOrNull
                if (id != null && id in ibizIds) return true
            }
        }

        val toolCalls = toolCallInfo["tool_calls"] as? JsonArray ?: return false
        if (toolCalls.isEmpty()) return false
        // A name inside a nested function object takes precedence over a flat name field. For
        // load_skill, the arguments value is itself a JSON string and is parsed a second time to
        // reach skill_id.
        return toolCalls.any tc@{ call ->
            val callObj = call as? JsonObject ?: return@tc false
            if (callObj.getStringField("connector_namespace") == "ifind") return@tc true
            val functionObj = callObj["function"] as? JsonObject
            val name = (functionObj?.getStringField("name")) ?: callObj.getStringField("name")
            if (name?.startsWith("connector__ifind__") == true) return@tc true
            if (name == "load_skill") {
                val argumentsRaw = functionObj?.getStringField("arguments") ?: callObj.getStringField("arguments")
                val arguments = parseJsonObjectOrNull(argumentsRaw)
                val skillId = arguments?.getStringField("skill_id")
                if (skillId != null && skillId in ibizIds) return@tc true
            }
            false
        }
    }

    /**
     * Reads arguments from the metadata's tool_call_arguments and falls back to the message
     * content when that field is absent or blank.
     */
    private fun isLoadSkillMatch(message: ChatSubMessage): Boolean {
        if (message.toolName != "load_skill") return false
        val argumentsRaw = parseToolCallJson(message).getStringField("tool_call_arguments") ?: message.content
        val arguments = parseJsonObjectOrNull(argumentsRaw)
        val skillId = arguments?.getStringField("skill_id") ?: return false
        return skillId in AppConstants.bizIds
    }

    /**
     * A turn counts if its own metadata matches or any sub-message matches by message shape, by
     * its metadata, or by a load_skill skill id.
     */
    fun isIFindSkillTurn(message: ChatMessage): Boolean {
        return isIFindToolCallJson(message.metadata) ||
            message.subMessages.any { isIFindToolMessage(it) || isIFindToolCallJson(it.metadata) || isLoadSkillMatch(it) }
    }

    /**
     * Never returns null, so callers can read fields directly; missing or invalid metadata just
     * makes every field lookup return null.
     */
    fun parseToolCallJson(message: ChatSubMessage): JsonObject {
        return parseJsonObjectOrNull(message.metadata) ?: JsonObject(emptyMap())
    }

    /**
     * Returns null for messages that isIFindToolMessage rejects. Unrecognised tool names still
     * produce a display with kind Unknown.
     */
    fun buildIFindToolDisplay(message: ChatSubMessage): ChatIFindToolPresentation? {
        if (!isIFindToolMessage(message)) return null
        val toolCallInfo = parseToolCallJson(message)
        val toolName = getIFindToolName(message, toolCallInfo)
        val kind = when (toolName) {
            "query_basic_data" -> ChatIFindToolKind.QueryBasicData
            "query_date_series" -> ChatIFindToolKind.QueryDateSeries
            "get_thscode" -> ChatIFindToolKind.GetThscode
            "search_metadata" -> ChatIFindToolKind.SearchMetadata
            "query_history_quote" -> ChatIFindToolKind.QueryHistoryQuote
            "query_data_pool" -> ChatIFindToolKind.QueryDataPool
            else -> ChatIFindToolKind.Unknown
        }
        val snapshot = toolCallInfo["tool_snapshot"] as? JsonObject
        // Only schema version 1 snapshots that carry an input object are understood.
        val snapshotEnvelope = snapshot
            ?.takeIf { it.intField("schema_version") == 1 }
            ?.let { envelope ->
                SnapshotEnvelope(
                    input = envelope["input"] as? JsonObject ?: return@let null,
                    output = envelope["output"] as? JsonObject,
                    snapshotMeta = envelope["snapshot_meta"] as? JsonObject
                )
            }

        val tables = snapshotEnvelope?.output?.let { output ->
            val tables = output["tables"] as? JsonArray ?: return@let emptyList()
            val apiTables = snapshotEnvelope.snapshotMeta?.get("tables") as? JsonArray
            // Maps a column field to its unit for labels. For example, field "close" with unit
            // "CNY" gives the column label "close (CNY)". Entries lacking either field are
            // skipped.
            val indicatorDescriptions = mutableMapOf<String, String>()
            (output["indicator_metadata"] as? JsonArray)?.forEach { element ->
                val indicator = element as? JsonObject ?: return@forEach
                val field = indicator.getStringField("field") ?: return@forEach
                val description = indicator.getStringField("unit") ?: return@forEach
                indicatorDescriptions[field] = description
            }
            tables.mapIndexed { index, element ->
                val tableEnvelope = element as? JsonObject ?: return@mapIndexed null
                val table = tableEnvelope["table"] as? JsonObject ?: return@mapIndexed null
                // Every key of the table object becomes a column. A non-array value becomes a
                // one-value column, and only the first five values are kept. A table with no keys
                // is dropped.
                val columns = table.map { (name, valuesElement) ->
                    val values = (valuesElement as? JsonArray)?.toList() ?: listOf(valuesElement)
                    ChatIFindTableColumn(
                        key = name,
                        label = name.copyTitle(indicatorDescriptions[name]),
                        values = values.take(5)
                            .mapTo(ArrayList()) { value -> value.jsonElementToText() }
                    )
                }.ifEmpty { return@mapIndexed null }

                // Counts kept values, so this is at most 5.
                val dataRows = columns.maxOf { it.values.size }
                // Meta is matched by an explicit "index" field first, then by position in the meta
                // array.
                val meta = apiTables?.mapNotNull { it as? JsonObject }?.firstOrNull { it.intField("index") == index }
                    ?: apiTables?.getOrNull(index) as? JsonObject
                // For example, five kept values with total_rows 120 give shownRows 5, totalRows
                // 120 and rowsTruncated true. Without meta, totalRows equals dataRows, so
                // rowsTruncated depends only on meta.
                val totalRows = meta?.intField("total_rows") ?: dataRows
                // The title comes from the first of these keys present with non-blank text, in
                // this order.
                val title = listOf("thscode", "code", "name", "report_name", "reportName")
                    .mapNotNull { key -> tableEnvelope.getStringField(key) }
                    .firstOrNull()
                ChatIFindTable(
                    title = title,
                    columns = columns,
                    shownRows = minOf(dataRows, 5),
                    totalRows = totalRows,
                    rowsTruncated = meta?.boolField("rows_truncated") == true ||
                        totalRows > 5,
                    columnsTruncated = meta?.boolField("columns_truncated") == true
                )
            }.filterNotNull()
        }.orEmpty()

        // Accepts either an array of {query, candidates} rows or an object keyed by query. Each
        // pair renders as the query line followed by its candidates text. An all-blank result
        // becomes null.
        val resultText = snapshotEnvelope?.output
            ?.get("result")
            ?.let { result ->
                val rows = when (result) {
                    is JsonArray -> result.mapNotNull { item ->
                        val row = item as? JsonObject ?: return@mapNotNull null
                        val query = row.getStringField("query") ?: return@mapNotNull null
                        query to (row["candidates"] ?: JsonNull)
                    }
                    is JsonObject -> result.entries.map { (query, candidates) -> query to candidates }
                    else -> emptyList()
                }
                rows.joinToString(separator = "\n") { (query, candidates) ->
                    "$query\n${candidates.jsonElementToText()}"
                }.takeIf { it.isNotBlank() }
            }

        // Codes come from a top-level thscode (an array, or a comma-separated string such as
        // "600000.SH, 000001.SZ", which trims to two codes) and from thscode columns in tables,
        // paired by index with secname or thsname.
        val codes = snapshotEnvelope?.output
            ?.let { output ->
                val scalarCandidates = output["thscode"].let { element ->
                    when (element) {
                        is JsonArray -> element.map { it.jsonElementToText() }
                        is JsonPrimitive -> element.contentOrNull.orEmpty()
                            .split(',')
                        else -> emptyList()
                    }
                }
                val tableCandidates = (output["tables"] as? JsonArray)
                    ?.flatMap { element ->
                        val table = (element as? JsonObject)?.get("table") as? JsonObject ?: return@flatMap emptyList()
                        val codes = table["thscode"] as? JsonArray ?: return@flatMap emptyList()
                        val names = table["secname"] as? JsonArray ?: table["thsname"] as? JsonArray
                        codes.mapIndexed { index, codeElement ->
                            ChatIFindCodeCandidate(
                                code = codeElement.jsonElementToText().trim(),
                                name = names?.getOrNull(index)?.jsonElementToText()?.trim() ?: ""
                            )
                        }
                    }
                    .orEmpty()
                // Top-level codes carry no name. Table candidates come first in the list, so
                // distinctBy keeps the named entry when a code appears in both.
                val arrayCandidates = scalarCandidates.map { ChatIFindCodeCandidate(it.trim(), "") }
                (tableCandidates + arrayCandidates)
                    .filter { candidate -> candidate.code.isNotEmpty() && candidate.code != "—" }
                    .distinctBy { candidate -> candidate.code }
            }

        // For SearchMetadata and GetThscode any output counts as content; other kinds need at
        // least one parsed table.
        val hasContent = when (kind) {
            ChatIFindToolKind.SearchMetadata -> snapshotEnvelope?.output != null
            ChatIFindToolKind.GetThscode -> snapshotEnvelope?.output != null
            else -> tables.isNotEmpty()
        }
        // An active status wins even when content exists, and Error or Risky only yields Failed
        // when there is no content.
        val contentState = when {
            message.status.isActive() -> ChatIFindToolContentState.Loading
            hasContent -> ChatIFindToolContentState.Content
            message.status == ChatMessageStatus.Error || message.status == ChatMessageStatus.Risky -> ChatIFindToolContentState.Failed
            else -> ChatIFindToolContentState.Empty
        }
        val display = ChatIFindToolPresentation(
            toolName = toolName,
            kind = kind,
            title = when (kind) {
                ChatIFindToolKind.SearchMetadata -> "搜索 iFinD 指标"
                ChatIFindToolKind.GetThscode -> "查询证券代码"
                ChatIFindToolKind.QueryBasicData -> "查询公司基本信息"
                ChatIFindToolKind.QueryDateSeries -> "查询 iFinD 时间序列"
                ChatIFindToolKind.QueryHistoryQuote -> "查询历史行情"
                ChatIFindToolKind.QueryDataPool -> "查询数据池"
                ChatIFindToolKind.Unknown -> "iFinD 数据查询"
            },
            showsIcon = kind != ChatIFindToolKind.SearchMetadata && kind != ChatIFindToolKind.Unknown,
            usesRawInput = kind in setOf(
                ChatIFindToolKind.QueryBasicData,
                ChatIFindToolKind.QueryDateSeries,
                ChatIFindToolKind.QueryHistoryQuote,
                ChatIFindToolKind.QueryDataPool
            ),
            inputItems = snapshotEnvelope?.input
                ?.map { (name, value) -> ChatToolInputItem(name, value.jsonElementToText()) }
                .orEmpty(),
            rawInput = snapshotEnvelope?.input
                ?.let { jsonEncoder.encodeToString(JsonElement.serializer(), it) },
            searchMetadataSummary = resultText,
            codeCandidates = codes.orEmpty(),
            tables = tables,
            state = contentState
        )
        return display
    }

    /**
     * Error and Risky are checked before isFinished, so a failed status gets the failure template
     * even if it also counts as finished. The kind's title replaces the %s placeholder.
     */
    fun formatIFindToolTitle(status: ChatMessageStatus, display: ChatIFindToolPresentation): String {
        val template = when {
            status == ChatMessageStatus.Error || status == ChatMessageStatus.Risky -> "%s失败"
            status.isFinished() -> "已完成%s"
            else -> "正在%s"
        }
        return template.replace("%s", display.title)
    }

    fun getIFindToolTitle(message: ChatSubMessage): String? {
        val display = buildIFindToolDisplay(message) ?: return null
        return formatIFindToolTitle(message.status, display)
    }

    /**
     * A connector_tool_name is returned as is. Otherwise the prefix is stripped from
     * tool_call_name or the message's toolName, so "connector__ifind__get_thscode" gives
     * "get_thscode", and a bare prefix gives null.
     */
    fun getIFindToolName(message: ChatSubMessage, toolCallInfo: JsonObject): String? {
        return toolCallInfo.getStringField("connector_tool_name")
            ?: (toolCallInfo.getStringField("tool_call_name") ?: message.toolName)
                ?.takeIf { it.startsWith("connector__ifind__") }
                ?.removePrefix("connector__ifind__")
                ?.takeIf { it.isNotBlank() }
    }

    /**
     * Appends the description in parentheses only when it has non-blank text.
     */
    private fun String.copyTitle(description: String?): String {
        if (description.isNullOrBlank()) return this
        return "$this ($description)"
    }

    /**
     * Null and empty-string primitives render as the "—" placeholder, which code candidates filter
     * out. Arrays and objects render as compact JSON.
     */
    fun JsonElement.jsonElementToText(): String {
        return when (this) {
            JsonNull -> "—"
            is JsonPrimitive -> contentOrNull?.ifEmpty { null } ?: "—"
            else -> jsonParser.encodeToString(JsonElement.serializer(), this)
        }
    }

    /**
     * Non-primitive values and blank text both give null; the result is trimmed.
     */
    private fun JsonObject.getStringField(key: String): String? {
        return (this[key] as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Accepts numbers or numeric strings, but a value such as 1.0 fails toIntOrNull and gives
     * null, which also rejects that schema_version.
     */
    private fun JsonObject.intField(key: String): Int? {
        return (this[key] as? JsonPrimitive)?.contentOrNull?.toIntOrNull()
    }

    /**
     * Only the exact strings true and false parse; anything else gives null.
     */
    private fun JsonObject.boolField(key: String): Boolean? {
        return (this[key] as? JsonPrimitive)?.contentOrNull?.toBooleanStrictOrNull()
    }

    /**
     * Valid JSON that is not an object also gives null.
     */
    private fun parseJsonObjectOrNull(raw: String?): JsonObject? {
        if (raw == null) return null
        return runCatching {
            jsonParser.parseToJsonElement(raw) as? JsonObject
        }.getOrNull()
    }
}

/** A version-1 tool snapshot: the call's input, and its output and table meta when the call returned. */
private data class SnapshotEnvelope(val input: JsonObject, val output: JsonObject?, val snapshotMeta: JsonObject?)
