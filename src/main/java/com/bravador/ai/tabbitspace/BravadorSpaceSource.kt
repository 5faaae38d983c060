package com.bravador.ai.tabbitspace

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, matching the optional elements in its serializer.
 */
@Serializable(with = BravadorSpaceSourceSerializer::class)
data class BravadorSpaceSource(
    val chatSessionId: String? = null,
    val summaryMessageId: String? = null,
    val taskId: String? = null
)
