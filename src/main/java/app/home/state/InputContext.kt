/*
 * Groups the content state, an optional tab summary, the tab count and the conversation status.
 */
package app.home.state

data class InputContext(
    val content: ContentState,
    val browser: TabSummary?,
    val tabCount: Int,
    val conversation: ConversationStatus,
)
