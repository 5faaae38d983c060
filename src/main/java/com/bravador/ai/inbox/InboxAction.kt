package com.bravador.ai.inbox

import kotlinx.serialization.Serializable

/** What opening a message leads to: an app route or a web URL. */
@Serializable
data class InboxAction(
    val type: String,
    val route: String? = null,
    val url: String? = null,
)
