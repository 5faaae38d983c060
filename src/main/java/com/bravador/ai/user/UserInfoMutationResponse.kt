/*
 * Response carrying an optional success flag and message; each decodes as null when absent.
 */
package com.bravador.ai.user

import kotlinx.serialization.Serializable

@Serializable
@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
data class UserInfoMutationResponse(
    val success: Boolean? = null,
    val message: String? = null,
) {
    companion object
}
