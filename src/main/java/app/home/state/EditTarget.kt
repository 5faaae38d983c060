package app.home.state

/**
 * Points to one message inside one conversation, and both fields take part in equality.
 */
data class HomeV2EditTarget(
    val conversation: HomeV2ChatTarget,
    val messageId: String,
)
