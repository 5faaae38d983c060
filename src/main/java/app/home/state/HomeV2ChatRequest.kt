/*
 * Pairs a request id with the submit target and the input snapshot being sent.
 */
package app.home.state

data class HomeV2ChatRequest(
    val id: String,
    val target: SubmitTarget,
    val input: InputSnapshot,
)
