package app.home.state

/**
 * A submit target naming an existing TargetId; equal when the targets match.
 */
data class Existing(
    val target: TargetId,
) : SubmitTarget
