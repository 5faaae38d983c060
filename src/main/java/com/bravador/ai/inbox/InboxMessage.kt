package com.bravador.ai.inbox

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One inbox feed entry. */
@Serializable
data class InboxMessage(
    @SerialName("message_id") val id: String,
    @SerialName("category_code") val category: String,
    @SerialName("category_display_name") val categoryName: String,
    val title: String,
    @SerialName("body_markdown") val body: String,
    val action: InboxAction? = null,
    @SerialName("published_at") val published: String,
    @SerialName("is_read") val read: Boolean,
    @SerialName("read_at") val readAt: String? = null,
)
