/*
 * Internal, non-serializable shopping marker that carries only a URL.
 */
package com.bravador.ai.shopping

internal data class Ready(
    val url: String,
) : ShoppingMarker
