/*
 * One serializable page of inbox messages, with a nullable cursor and a more flag.
 */
package com.bravador.ai.inbox

import kotlinx.serialization.Serializable

@Serializable
data class InboxPage(
    val items: List<InboxMessage>,
    val cursor: String?,
    val hasMore: Boolean,
)
