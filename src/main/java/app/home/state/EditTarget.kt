/*
 * Identifies one message by its id within a given chat conversation.
 */
package app.home.state

data class EditTarget(
    val conversation: ChatTarget,
    val messageId: String,
)
