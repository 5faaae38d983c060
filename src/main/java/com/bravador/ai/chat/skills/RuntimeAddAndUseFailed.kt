/*
 * Failure result of add-and-use, holding the stage, the server message and status code, and the
 * skill id; toString prints every field under the name Failed.
 */
package com.bravador.ai.chat.skills

data class RuntimeAddAndUseFailed(
    val stage: RuntimeAddAndUseStage,
    val message: String? = null,
    val statusCode: Int? = null,
    val personalId: String? = null,
    val addedNow: Boolean = false
) : RuntimeAddAndUseState {
    override fun toString(): String =
        "Failed(stage=$stage, message=$message, statusCode=$statusCode, personalId=$personalId, addedNow=$addedNow)"
}
