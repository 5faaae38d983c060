/*
 * Keeps per-source conversation references and source states in two insertion-ordered maps that
 * are cleared or pruned together, with a version counter bumped on full clears.
 */
package app.home.state

class SourceStore {
    // Advanced by clear() and by each page-question ticket (runPageQuestion).
    var version: Long = 0

    val conversationReferences = LinkedHashMap<PageQuestionSource, ConversationReference>()
    val sourceStates = LinkedHashMap<PageQuestionSource, Any?>()

    fun clear() {
        conversationReferences.clear()
        sourceStates.clear()
        // Single-source removals leave version unchanged.
        version += 1
    }

    fun removeSource(source: PageQuestionSource) {
        conversationReferences.remove(source)
        sourceStates.remove(source)
    }

    /**
     * Finds the sources whose reference points at the given target and drops each from both maps;
     * a source present only in sourceStates is never matched.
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
