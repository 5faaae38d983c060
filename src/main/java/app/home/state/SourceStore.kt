package app.home.state

class SourceStore {
    var version: Long = 0
        private set

    val conversationReferences = LinkedHashMap<PageQuestionSource, ConversationReference>()
    val sourceStates = LinkedHashMap<PageQuestionSource, Any?>()

    fun clear() {
        conversationReferences.clear()
        sourceStates.clear()
        // Only clear() advances version; single-source removals leave it unchanged.
        version += 1
    }

    fun removeSource(source: PageQuestionSource) {
        conversationReferences.remove(source)
        sourceStates.remove(source)
    }

    /**
     * Matches on conversation references only; a sourceStates entry with no reference is never
     * removed here.
     */
    fun removeForTarget(target: ChatTarget) {
        conversationReferences
            .filterValues { it.target == target }
            .keys
            .toList()
            .forEach { source ->
                removeSource(source)
            }
    }
}
