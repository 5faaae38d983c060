/*
 * Pairs a numeric id with an optional chat anchor request.
 */
package com.bravador.ai.homev2.layout

internal data class Pending(
    val id: Long,
    val request: HomeV2ChatAnchorRequest?,
)
