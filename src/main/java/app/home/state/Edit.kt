/*
 * Submit target that carries an edit target instead of a chat target.
 */
package app.home.state

data class Edit(
    val target: EditTarget,
) : SubmitTarget
