/*
 * Pairs a chat target with an optional session id; SourceStore keeps one of these per
 * page-question source.
 */
package app.home.state

data class ConversationReference(
    val target: ChatTarget,
    val sessionId: String?,
) {
    override fun toString(): String {
        return "HomeV2PageQuestionConversationReference(target=$target, sessionId=$sessionId)"
    }
}
