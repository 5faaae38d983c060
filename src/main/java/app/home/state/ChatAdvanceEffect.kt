package app.home.state

/** The outcome of advancing a chat request: submitted to a conversation, or rejected with a reason. */
sealed interface ChatAdvanceEffect
