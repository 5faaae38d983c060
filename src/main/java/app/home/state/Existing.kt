package app.home.state

/**
 * A submit target naming an existing chat; equal when the targets match.
 */
data class Existing(
    val target: ChatTarget,
) : SubmitTarget
