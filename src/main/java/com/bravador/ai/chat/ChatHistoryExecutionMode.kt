package com.bravador.ai.chat

import app.constants.AppConstants
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

// A conversation's history rows (its messages as JSON, ChatMessageCodec.encodeMessages) decide its execution mode:
// skill rows and their turns aside, an agent task in the rest means Task (ChatSessionDetail.resolveExecutionMode).
// Moved from AccountKeys.kt (kept out), lines kept.

fun shouldExecute(raw: String): Boolean =
    runCatching {
        val flag = Json.parseToJsonElement(raw).jsonObject["execute_required"] as? JsonPrimitive
        // Only a value that reads as boolean false skips execution; a missing key, a value that
        // reads as no boolean, or unparseable text all give true.
        flag?.booleanOrNull != false
    }.getOrDefault(true)

fun isSkillMessage(row: JsonObject): Boolean = isRowAllowed(row, AppConstants.promoCampaignId)

fun isAgentTaskHistory(rawMessages: ArrayList<JsonObject>): Boolean {
    // Internal presentation rows (flag on the row or in its metadata), compressed rows and RISKY
    // or CENSORED rows are ignored.
    val filtered = rawMessages.filter { row ->
        val meta = getMetadata(row)
        val isInternal = meta?.let { readString("room_runtime_presentation", it) } == "internal" ||
            readString("room_runtime_presentation", row) == "internal"
        if (isInternal) return@filter false
        val isCompressed = listOfNotNull(row, meta).any { obj ->
            listOf("is_compress", "is_compressed").any { key ->
                (obj[key] as? JsonPrimitive)?.booleanOrNull == true
            }
        }
        if (isCompressed) return@filter false
        val status = readString("status", row)
        if (status in setOf("RISKY", "CENSORED")) return@filter false
        true
    }
    // Only the last remaining assistant row decides; with no assistant row this is not a task
    // history.
    val lastAssistant = filtered.lastOrNull { row -> readString("role", row) == "assistant" } ?: return false
    if (isSubagentTask(lastAssistant)) {
        return true
    }
    // An agent turn that is not itself a subagent task counts only if an ancestor before the user
    // turn is one.
    if (readString("task_name", lastAssistant) != "agent") {
        return false
    }
    // With duplicate ids the later row wins in the map.
    val byId = filtered.mapNotNull { row -> val id = readString("message_id", row) ?: readString("id", row); id?.let { it to row } }.toMap()
    val seen = LinkedHashSet<String>()
    var currentParentId = readString("parent_id", lastAssistant)
    // Walks up the parent chain until a subagent task is found; a user turn or a cycle ends the search.
    while (true) {
        if (currentParentId == null || !seen.add(currentParentId)) {
            return false
        }
        val parent = byId[currentParentId] ?: return false
        if (readString("role", parent) == "user") {
            return false
        }
        if (isSubagentTask(parent)) {
            return true
        }
        currentParentId = readString("parent_id", parent)
    }
}

/**
 * Any one of these marks a subagent task: an agent_task_id in metadata, a task_id in metadata on
 * an agent or browser_use row, or a matching tool call whose arguments carry task_id or
 * agent_task_id.
 */
fun isSubagentTask(row: JsonObject): Boolean {
    val meta = getMetadata(row) ?: return false
    val agentTaskId = readString("agent_task_id", meta)
    if (!agentTaskId.isNullOrBlank()) {
        return true
    }
    if (readString("task_name", row) in setOf("agent", "browser_use")) {
        val taskId = readString("task_id", meta)
        if (!taskId.isNullOrBlank()) {
            return true
        }
    }
    val calls: List<JsonElement> = meta["tool_calls"] as? JsonArray ?: emptyList()
    return calls.any { element ->
        val fn = (element as? JsonObject)?.get("function") as? JsonObject
        val fnName = fn?.let { readString("name", it) }
        if (fnName !in setOf("browser_task_tool", "agent_v2_subagent")) return@any false
        // Arguments may be an object or a JSON string; anything else, or text that does not parse
        // to an object, gives null.
        val argsObj = fn?.get("arguments")?.let { args ->
            args as? JsonObject
                ?: runCatching { Json.parseToJsonElement((args as JsonPrimitive).content) as? JsonObject }.getOrNull()
        }
        val taskId2 = argsObj?.let { readString("task_id", it) }
        !taskId2.isNullOrBlank() || !argsObj?.let { readString("agent_task_id", it) }.isNullOrBlank()
    }
}

fun getMetadata(row: JsonObject): JsonObject? {
    // "metadatas" wins whenever the key is present, even as JSON null; "metadata" is then not
    // consulted and null is returned.
    val raw = row["metadatas"] ?: row["metadata"]
    if (raw is JsonObject) {
        return raw
    }
    val text = (raw as? JsonPrimitive)?.contentOrNull ?: return null
    // A string value is parsed as JSON; text that is not a JSON object gives null.
    return runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()
}

fun readString(key: String, obj: JsonObject): String? =
    (obj[key] as? JsonPrimitive)?.contentOrNull

fun allIdsAllowed(ids: ArrayList<String?>, allowedIds: Collection<String>): Boolean =
    if (ids.isEmpty()) false else ids.all { value -> !value.isNullOrBlank() && allowedIds.contains(value.trim()) }

/**
 * A row passes only when every skill id it carries is in allowedIds; a row with no skill data at
 * all fails.
 */
fun isRowAllowed(row: JsonObject, allowedIds: Collection<String>): Boolean {
    val metadata = getMetadata(row) ?: JsonObject(LinkedHashMap())
    val htmlKeys = listOf("slash_skill_refs", "slash_skill_ids", "slashSkillIds", "slash_skills")
    val htmlSource = readStringValue("html_content", row) ?: readStringValue("html_content", metadata)
    // When metadata lists skills and the HTML also holds tagged skill elements, the HTML ids must
    // pass too; the recursive call gets a row with only html_content, so it reaches the HTML
    // branch below.
    if (htmlKeys.any { metadata.containsKey(it) }) {
        if (htmlSource != null &&
            Regex("<[a-z][a-z0-9:-]*\\b[^>]*\\bdata-skill-id\\s*=", RegexOption.IGNORE_CASE).containsMatchIn(htmlSource) &&
            Regex("\\bdata-category\\s*=", RegexOption.IGNORE_CASE).containsMatchIn(htmlSource)
        ) {
            val htmlRow = buildJsonObject { put("html_content", htmlSource) }
            if (!isRowAllowed(htmlRow, allowedIds)) {
                return false
            }
        }
    }
    if (metadata.containsKey("slash_skill_refs")) {
        // A slash_skill_refs value that is not an array rejects the row.
        val refs = metadata["slash_skill_refs"] as? JsonArray ?: return false
        // Legacy id lists next to the refs must pass on their own as well.
        val legacyAllowed = if (htmlKeys.drop(1).any { metadata.containsKey(it) }) {
            isRowAllowed(
                JsonObject(mapOf("metadata" to JsonObject(metadata.filterKeys { it != "slash_skill_refs" }))),
                allowedIds
            )
        } else {
            true
        }
        return legacyAllowed && allIdsAllowed(
            refs.mapTo(ArrayList<String?>()) { ref ->
                val refObject = ref as? JsonObject
                // Any ref that is not a runtime_skill maps to null, which makes allIdsAllowed fail
                // for the whole row.
                if (refObject != null && readStringValue("resource_type", refObject) == "runtime_skill") {
                    readStringValue("resource_id", refObject)
                } else {
                    null
                }
            },
            allowedIds
        )
    }
    // Only the first key present, in this order, is checked; later keys are ignored.
    val ids = listOf("slash_skill_ids", "slashSkillIds", "slash_skills").firstOrNull { metadata.containsKey(it) }
    if (ids != null) {
        val values = metadata[ids] as? JsonArray ?: return false
        return allIdsAllowed(
            values.mapTo(ArrayList<String?>()) { element ->
                when (element) {
                    is JsonPrimitive -> element.contentOrNull
                    is JsonObject -> {
                        // resource_type and category are checked only when present; an object
                        // lacking both goes straight to its id.
                        if (readStringValue("resource_type", element)?.let { it != "runtime_skill" } == true) {
                            null
                        } else if (readStringValue("category", element)?.let { it != "4" } == true) {
                            null
                        } else {
                            readStringValue("id", element) ?: readStringValue("skill_id", element) ?: readStringValue("resource_id", element)
                        }
                    }
                    else -> null
                }
            },
            allowedIds
        )
    }
    if (htmlSource == null) {
        return false
    }
    // The lookahead keeps each match to one whole opening tag that has a data-skill-id attribute
    // somewhere in it.
    val allIds = Regex("<[a-z][a-z0-9:-]*\\b(?=[^>]*\\bdata-skill-id\\s*=)[^>]*>", RegexOption.IGNORE_CASE).findAll(htmlSource)
        .map { match -> match.value }
        .mapTo(ArrayList<String?>()) { tag ->
            if (extractAttribute(tag, "data-category") == "4" && extractAttribute(tag, "data-slash-skill") == "true") {
                extractAttribute(tag, "data-skill-id")
            } else {
                null
            }
        }
    return allIdsAllowed(allIds, allowedIds)
}

fun extractAttribute(tag: String, attributeName: String): String? =
    Regex("\\b$attributeName\\s*=\\s*[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE).find(tag)?.groupValues?.get(1)

fun readStringValue(key: String, obj: JsonObject): String? =
    (obj[key] as? JsonPrimitive)?.contentOrNull

/**
 * Decides task mode from raw history: rows answering a skill-invoking user message are hidden, and
 * the rest goes through isAgentTaskHistory.
 */
fun resolveExecutionMode(rawMessages: ArrayList<JsonObject>): ChatExecutionMode {
    val indexById = rawMessages.mapIndexedNotNull { index, row ->
        (readStringValue("message_id", row) ?: readStringValue("id", row))?.let { it to index }
    }.toMap()
    // Index of the nearest user row at or before each row, or -1 before the first user row; used
    // when the parent chain gives no answer.
    val inheritedUserIndex = IntArray(rawMessages.size) { -1 }
    var currentUserIndex = -1
    rawMessages.forEachIndexed { index, row ->
        if (readStringValue("role", row) == "user") currentUserIndex = index
        inheritedUserIndex[index] = currentUserIndex
    }
    val resolvedUserIndex = LinkedHashMap<Int, Int>()
    val skillUserIndices = rawMessages.indices.filter { index ->
        readStringValue("role", rawMessages[index]) == "user" && isSkillMessage(rawMessages[index])
    }.toSet()
    // Rows answering a skill message are left out before the task history check.
    val visibleRows = ArrayList<JsonObject>()
    rawMessages.forEachIndexed { index, row ->
        if (readStringValue("role", row) == "user") {
            visibleRows.add(row)
            return@forEachIndexed
        }
        // Each non-user row is traced through parent_id to its user row, and the answer is cached
        // for every row visited on the way, so later rows stop early.
        val userIndex = resolvedUserIndex[index] ?: run {
            val visited = LinkedHashSet<Int>()
            var cursor = index
            while (true) {
                if (visited.add(cursor)) {
                    if (readStringValue("role", rawMessages[cursor]) == "user") break
                    val cached = resolvedUserIndex[cursor]
                    if (cached != null) {
                        cursor = cached
                        break
                    }
                    val parentIndex = readStringValue("parent_id", rawMessages[cursor])?.let { indexById[it] }
                    if (parentIndex != null) {
                        cursor = parentIndex
                        // Only parents at or before the starting row are followed; a parent that
                        // appears later ends the walk, and the row falls back to its inherited
                        // user index.
                        if (cursor <= index) continue
                    }
                }
                // Reached on a missing parent, a later parent or a revisited row, so a cycle in
                // parent_id always ends here.
                cursor = -1
                break
            }
            val resolved = if (cursor < 0) inheritedUserIndex[index] else cursor
            visited.forEach { resolvedUserIndex[it] = resolved }
            resolved
        }
        // A row whose user index is -1 has no user row and is kept.
        if (userIndex !in skillUserIndices) {
            visibleRows.add(row)
        }
    }
    return if (isAgentTaskHistory(visibleRows)) ChatExecutionMode.Task else ChatExecutionMode.Conversation
}
