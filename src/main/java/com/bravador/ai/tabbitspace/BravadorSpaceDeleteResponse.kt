/*
 * Serializable wrapper that holds the per-file delete results as a list under the key results.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceDeleteResponse(
    val results: List<BravadorSpaceDeleteResult>,
)
