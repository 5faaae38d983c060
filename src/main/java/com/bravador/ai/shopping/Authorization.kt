/*
 * Serializable shopping marker carrying a URL plus optional state and verifier values.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class Authorization(
    val url: String,
    val state: String? = null,
    val verifier: String? = null,
) : ShoppingMarker
