package com.bravador.ai.chat.share

object ChatShareFilters {
    private val ignoredPrefixes = listOf(
        "local_",
        "history_",
        "browser_text_",
        "browser_tool_",
        "sub_",
        "tool_",
        "risky_",
        "block-"
    )

    /**
     * Any non-null loadedSessionId makes every id ineligible. Ids are trimmed before the checks,
     * so " tool_x" is rejected too.
     */
    fun isEligibleSessionId(value: String, loadedSessionId: String?): Boolean {
        val id = value.trim()
        if (id.isBlank() || loadedSessionId != null) return false
        if (ignoredPrefixes.any { id.startsWith(it) }) return false
        if (id.endsWith("-browser_task_tool") || id.contains("-call_") || id.contains("__parallel_retry__")) return false
        return true
    }

    /**
     * Null, blank and "local_session_" ids are not persistable.
     */
    fun isPersistableSessionId(sessionId: String?): Boolean =
        sessionId?.trim().orEmpty().let { !it.isBlank() && !it.startsWith("local_session_") }

    /**
     * Keeps the first copy of each value: ["a","b","a"] gives ["a","b"].
     */
    fun distinctPreservingOrder(values: List<String>): List<String> {
        val seen = LinkedHashSet<String>()
        return values.filter { seen.add(it) }
    }
}
