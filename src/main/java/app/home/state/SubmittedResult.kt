/*
 * A ChatAdvanceEffect that links a request id to a chat target and a version.
 */
package app.home.state

data class SubmittedResult(
    val requestId: String,
    val target: ChatTarget,
    val version: Long,
): ChatAdvanceEffect
