/*
 * Wraps a single string value as a Marker.
 */
package com.bravador.ai

internal data class PathData(
    val value: String,
) : Marker
