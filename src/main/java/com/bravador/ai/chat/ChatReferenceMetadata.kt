/*
 * Optional reference details; every field defaults to null.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

/**
 * Serialization goes through ChatReferenceMetadataSerializer instead of the generated serializer.
 */
@Serializable(with = ChatReferenceMetadataSerializer::class)
data class ChatReferenceMetadata(
    val fileId: String? = null,
    val path: String? = null,
    val sourceUrl: String? = null,
    val favicon: String? = null,
)
