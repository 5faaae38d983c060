package app.home.state

/** Where a submitted input goes: an edit of a message ([Edit]), an existing chat ([Existing]) or a new chat ([NoTarget]). */
sealed interface SubmitTarget

/** A submit target that names no chat: the input starts a new conversation. */
data object NoTarget : SubmitTarget
