/*
 * Serializable holder for three required strings: state, code and verifier.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
internal data class FinishRequest(
    val state: String,
    val code: String,
    val verifier: String,
)
