/*
 * Classifies chat tool sub-messages by tool name and turns their raw JSON payloads into display
 * text: titles, status labels, skill names and web-search summaries. Payload strings from content
 * and metadata are parsed into JsonElement trees by parseJsonOrNull or parseEmbeddedJson.
 * Recursive walkers limited by depth (findSkillName, countQueries, collectQueries) then read
 * values out of those trees. getSearchKeywordStats builds one ChatToolSearchSummary per web-search
 * sub-message and merges them, deduplicating results. No state is kept between calls; the only
 * shared value is the Json instance.
 */
package com.bravador.ai.chat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Only parseToJsonElement is called on this instance, so payloads are always read as untyped
 * trees.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * A null toolName passes every name check, so a Tool sub-message with no name counts as regular.
 */
internal fun isRegularToolSubMessage(subMessage: ChatSubMessage): Boolean {
    val toolName = subMessage.toolName
    return subMessage.type == ChatSubMessageType.Tool &&
        toolName != "show_widget_read_me" &&
        !toolName.isBrowserToolName() &&
        toolName != "image_generate" &&
        !toolName.isShowWidgetToolName()
}

/**
 * Null is never in the list, so a missing name returns false.
 */
internal fun String?.isBrowserToolName(): Boolean =
    this in listOf("browser_task_tool", "browser_control", "agent_v2_subagent", "plan_track", "termination")

/**
 * Matching is exact and case-sensitive, and null returns false.
 */
internal fun String?.isKnownToolName(): Boolean {
    return this in listOf(
        "e2b_write",
        "read_file",
        "web_fetch",
        "image_generate",
        "parallel_web_search",
        "savings_product_search",
        "e2b_bash",
        "e2b_edit",
        "e2b_glob",
        "e2b_grep",
        "e2b_read",
        "load_skill",
        "web_search",
        "archive_rag",
        "tab_help_rag",
        "memory_archive",
        "memory_search",
        "memory_upsert",
        "search_in_file",
    )
}

internal fun String?.isShowWidgetToolName(): Boolean =
    getShowWidgetToolKind() != null

/**
 * Kebab, snake and camel spellings each map to the same kind, so all six aliases are recognised.
 */
private fun String?.getShowWidgetToolKind(): ChatShowWidgetToolKind? {
    return when (this) {
        "updateWidgetHtml", "update-widget-html", "update_widget_html" -> ChatShowWidgetToolKind.Update
        "show-widget", "show_widget", "showWidget" -> ChatShowWidgetToolKind.Show
        else -> null
    }
}

/**
 * Returns null for blank or malformed text and for JSON that is not an object. skill_name takes
 * precedence over skill_id.
 */
internal fun extractSkillName(raw: String?): String? {
    val root = parseJsonOrNull(raw) as? JsonObject ?: return null
    return root.getStringValue("skill_name") ?: root.getStringValue("skill_id")
}

// Searches nested tool payloads (up to a fixed depth) for the first skill name.
private fun findSkillName(depth: Int, element: JsonElement?): String? {
    // Callers start at depth 0, so only six levels (0 to 5) are searched.
    if (element == null || depth > 5) return null
    return when (element) {
        is JsonArray -> {
            for (item in element) {
                val match = findSkillName(depth + 1, item)
                if (match != null) return match
            }
            null
        }
        is JsonObject -> {
            // Preference order is call_attach_content, then skill_name, then skill_id, then a JSON
            // string in arguments, then tool_call.function.arguments (only when function.name is
            // load_skill), then recursion into results.
            element.getStringValue("call_attach_content")
                ?: element.getStringValue("skill_name")
                ?: element.getStringValue("skill_id")
                ?: element.getStringValue("arguments")?.let { extractSkillName(it) }
                ?: ((element.get("tool_call") as? JsonObject)?.get("function") as? JsonObject)
                    ?.takeIf { it.getStringValue("name") == "load_skill" }
                    ?.getStringValue("arguments")
                    ?.let { extractSkillName(it) }
                ?: (element.get("results") as? JsonArray)?.let { results ->
                    for (item in results) {
                        val match = findSkillName(depth + 1, item)
                        // This return is non-local: it exits findSkillName itself, not just the
                        // let block.
                        if (match != null) return match
                    }
                    null
                }
        }
        else -> null
    }
}

private fun parseJsonOrNull(raw: String?): JsonElement? {
    if (raw.isNullOrBlank()) return null
    // Malformed input makes the parser throw, and runCatching turns that into null.
    return runCatching { json.parseToJsonElement(raw) }.getOrNull()
}

// Falls back to JSON fragments embedded in surrounding free text.
private fun parseEmbeddedJson(raw: String?): JsonElement? {
    parseJsonOrNull(raw)?.let { return it }
    val text = raw?.trim().orEmpty()
    if (text.isBlank()) return null
    val candidates = buildList {
        // Worked example: for `Result - {"query":"x"}`, this candidate becomes
        // `Result{"query":"x"}` and fails to parse. The object slice `{"query":"x"}` added below
        // then succeeds.
        val withoutDashes = text.replace(" - ", "")
        if (withoutDashes.isNotBlank()) add(withoutDashes)
        // The slice runs from the first '[' to the last ']'. It is tried before the object slice,
        // so text containing both shapes yields the array if the array slice parses.
        val arrayStart = text.indexOf('[')
        val arrayEnd = text.lastIndexOf(']')
        if (arrayStart >= 0 && arrayEnd > arrayStart) {
            add(text.substring(arrayStart, arrayEnd + 1))
        }
        val objectStart = text.indexOf('{')
        val objectEnd = text.lastIndexOf('}')
        if (objectStart >= 0 && objectEnd > objectStart) {
            add(text.substring(objectStart, objectEnd + 1))
        }
    }
    // Candidates are tried in insertion order, and the first one that parses wins.
    for (candidate in candidates.distinct()) {
        parseJsonOrNull(candidate)?.let { return it }
    }
    return null
}

internal fun getSearchResultSourceName(result: ChatSearchResult): String {
    val title = result.title
    if (title.isBlank()) {
        return with(ChatMessageStatusUtils) { result.url.extractHost() }.removePrefix("www.").ifBlank { "来源" }
    }
    return title
}

internal fun isWebSearchTool(toolName: String?): Boolean {
    return toolName in listOf("web_fetch", "parallel_web_search", "web_search", "archive_rag")
}

/**
 * The memory and tab_help names return one label whatever the status. All other names switch on
 * isFinishedStatus.
 */
internal fun getToolStatusText(status: ChatMessageStatus, toolName: String?): String {
    val done = with(ChatMessageStatusUtils) { status.isFinishedStatus() }
    return when (toolName) {
        "parallel_web_search",
        "web_search" -> if (done) "已完成网页搜索" else "正在网页搜索"
        "web_fetch" -> if (done) "阅读完成" else "正在阅读网页"
        "read_file",
        "search_in_file" -> if (done) "文件读取完成" else "正在读取文件"
        "image_generate" -> if (done) "生成完成" else "正在生成图片"
        "load_skill" -> if (done) "工具已完成" else "正在使用工具"
        "archive_rag" -> if (done) "检索完成" else "正在检索收藏"
        "tab_help_rag" -> "查阅手册"
        "memory_archive" -> "删除记忆"
        "memory_search" -> "已完成记忆检索"
        "memory_upsert" -> "保存记忆"
        else -> if (done) "工具已完成" else "正在使用工具"
    }
}

internal fun getToolDisplayName(message: ChatSubMessage): String? {
    val toolName = message.toolName
    // An iFind display, when present, overrides every name-based title below.
    ChatIFindToolMessages.buildIFindToolDisplay(message)?.let { return it.title }
    if (toolName == "load_skill") {
        val root = parseJsonOrNull(message.metadata) as? JsonObject
        // This list holds zero or one object, so firstNotNullOfOrNull checks the metadata fields
        // at most once before falling back to searching the content.
        val roots = listOfNotNull(root)
        val skillName = roots.firstNotNullOfOrNull { item ->
            item.getStringValue("call_attach_content")
                ?: item.getStringValue("skill_name")
                ?: item.getStringValue("skill_id")
                ?: item.getStringValue("tool_call_arguments")?.let { extractSkillName(it) }
        } ?: findSkillName(depth = 0, element = parseJsonOrNull(message.content))
        // With no skill name found, the label stands alone. Otherwise it is joined to the name by
        // a full-width colon.
        return listOfNotNull("加载妙招", skillName).joinToString(separator = "：")
    }
    return when (toolName) {
        "e2b_write" -> "沙箱: 写入文件"
        "e2b_bash" -> "沙箱: 执行命令"
        "e2b_edit" -> "沙箱: 编辑文件"
        "e2b_read" -> "沙箱: 读取文件"
        "read_file" -> "读取文件"
        "image_generate" -> "生成图片"
        "web_fetch" -> "阅读网页"
        "parallel_web_search", "web_search" -> "搜索网页"
        "archive_rag" -> "检索收藏"
        "memory_archive" -> "删除记忆"
        "e2b_glob" -> "沙箱: 查找文件"
        "e2b_grep" -> "沙箱: 搜索内容"
        "load_skill" -> "加载妙招"
        "savings_product_search" -> "查找商品"
        "tab_help_rag" -> "查阅手册"
        "memory_search" -> "已完成记忆检索"
        "memory_upsert" -> "保存记忆"
        "search_in_file" -> "搜索文件"
        else -> null
    }
}

/**
 * Only primitives are read: a nested object or array gives null, as does JSON null. Numbers and
 * booleans come back as their text.
 */
private fun JsonObject.getStringValue(key: String): String? {
    return (get(key) as? JsonPrimitive)
        ?.jsonPrimitive
        ?.contentOrNull
        ?.trim()
        ?.takeIf { it.isNotBlank() }
}

/**
 * A missing or non-array key yields an empty list. Non-primitive entries and blank strings are
 * dropped.
 */
private fun JsonObject.getStringList(key: String): List<String> {
    val array = get(key) as? JsonArray ?: return emptyList()
    return array.mapNotNull { element ->
        (element as? JsonPrimitive)
            ?.jsonPrimitive
            ?.contentOrNull
            ?.trim()
            ?.takeIf { it.isNotBlank() }
    }
}

/**
 * Only web-search sub-messages with at least one result contribute. If none qualify, the result is
 * null.
 */
internal fun ArrayList<ChatSubMessage>.getSearchKeywordStats(): ChatToolSearchSummary? {
    val summaries = mapNotNull { message ->
        val content = message.content
        val metadata = message.metadata
        val results = message.searchResults
        if (!isWebSearchTool(message.toolName) || results.isEmpty()) return@mapNotNull null

        // Metadata is parsed before content, so metadata queries come first in the deduplicated
        // list.
        val contentElement = parseEmbeddedJson(metadata)
        val queries = buildList {
            contentElement?.let { addAll(collectQueries(depth = 0, element = it)) }
            parseEmbeddedJson(content)?.let { addAll(collectQueries(depth = 0, element = it)) }
        }
            .map { it.trim() }
            .filter(String::isNotBlank)
            .distinct()
        // When no query text was found, the count comes from structure instead. Example:
        // `{"queries":[{"q":1},{"q":2}]}` gives no strings but countQueries returns 2. Failing
        // that, the code counts regex matches of query keys in the raw text.
        val keywordCount = queries.size.takeIf { it > 0 } ?: run {
            val rawContent = listOfNotNull(metadata, content).joinToString(separator = "\n")
            contentElement?.let { countQueries(depth = 0, element = it) }
                ?.takeIf { it > 0 }
                ?: parseEmbeddedJson(content)?.let { countQueries(depth = 0, element = it) }?.takeIf { it > 0 }
                ?: Regex("\"(?:query|queries|search_query|search_queries)\"\\s*:")
                    .findAll(rawContent)
                    .count()
                    .takeIf { it > 0 }
                ?: if (results.isEmpty()) 0 else 1
        }
        val dedupedResults = dedupeSearchResults(results)
        // Each per-message summary reports at least one keyword.
        ChatToolSearchSummary(keywordCount.coerceAtLeast(1), dedupedResults.size, queries, ArrayList(dedupedResults))
    }
    if (summaries.isEmpty()) return null
    // The merged count is the number of distinct query texts across messages. Only when there are
    // none does it sum the per-message counts: for example, 2 and 1 give 3.
    val queries = summaries.flatMap { it.queries }.distinct()
    val results = dedupeSearchResults(summaries.flatMap { it.results.filterIsInstance<ChatSearchResult>() })
    return ChatToolSearchSummary(
        queries.size.takeIf { it > 0 } ?: summaries.sumOf { it.keywordCount }.coerceAtLeast(1),
        results.size,
        queries,
        ArrayList(results),
    )
}

/**
 * Array sizes are counted, not their contents, so non-string or blank entries still count. queries
 * shadows search_queries when both are arrays, and query or search_query adds at most 1.
 */
internal fun countQueries(depth: Int, element: JsonElement?): Int {
    if (element == null || depth > 5) return 0
    return when (element) {
        is JsonArray -> element.sumOf { countQueries(depth + 1, it) }
        is JsonObject -> {
            val keywords = (element["keywords"] as? JsonArray)?.size ?: 0
            val queries = (element["queries"] as? JsonArray)?.size
                ?: (element["search_queries"] as? JsonArray)?.size
                ?: 0
            val query = if (element.getStringValue("query") != null || element.getStringValue("search_query") != null) 1 else 0
            val nested = (element["results"] as? JsonArray)?.sumOf { countQueries(depth + 1, it) } ?: 0
            keywords + queries + query + nested
        }
        else -> 0
    }
}

/**
 * Unlike countQueries, this does not descend into an object's results array. It also takes strings
 * from both queries and search_queries.
 */
internal fun collectQueries(depth: Int, element: JsonElement?): List<String> {
    if (element == null || depth > 5) return emptyList()
    return when (element) {
        is JsonArray -> element.flatMap { collectQueries(depth + 1, it) }
        is JsonObject -> {
            buildList {
                element.getStringValue("query")?.let { add(it) }
                element.getStringValue("search_query")?.let { add(it) }
                addAll(element.getStringList("keywords"))
                addAll(element.getStringList("queries"))
                addAll(element.getStringList("search_queries"))
            }
        }
        else -> emptyList()
    }
}

/**
 * The key is the trimmed URL, or else title, trimmed title and citeIndex joined by '|'. The first
 * result per key is kept and order is preserved. Example: two results with the same URL but
 * different titles collapse to the first.
 */
private fun dedupeSearchResults(results: List<ChatSearchResult>): ArrayList<ChatSearchResult> {
    val seen = linkedSetOf<String>()
    val deduped = arrayListOf<ChatSearchResult>()
    results.forEach { result ->
        val key = result.url.trim().takeIf { it.isNotEmpty() }?.let { "url:$it" }
            ?: listOf(
                "title",
                result.title.trim(),
                result.citeIndex?.toString().orEmpty(),
            ).joinToString(separator = "|")
        if (seen.add(key)) {
            deduped += result
        }
    }
    return deduped
}

/**
 * The fallback regex also runs when the object lacks the key, so it can match a nested occurrence.
 * It captures up to the next double quote, so a value containing an escaped quote is cut short.
 */
internal fun extractStringField(raw: String, key: String): String? {
    val jsonValue = parseJsonOrNull(raw) as? JsonObject
    jsonValue?.getStringValue(key)?.let { return it }

    val match = Regex("\"$key\"\\s*:\\s*\"([^\"]*)\"").find(raw)
    return match?.groups?.get(1)?.value?.takeIf { it.isNotBlank() }
}
