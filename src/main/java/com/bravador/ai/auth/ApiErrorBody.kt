/*
 * Decodes an error object's msg and code; either may be absent from the reply.
 */
package com.bravador.ai.auth

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorBody(
    val msg: String? = null,
    val code: String? = null,
)
