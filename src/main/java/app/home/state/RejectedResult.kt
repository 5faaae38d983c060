/*
 * A ChatAdvanceEffect that pairs a request id with a reason string.
 */
package app.home.state

data class RejectedResult(
    val requestId: String,
    val reason: String,
): ChatAdvanceEffect
