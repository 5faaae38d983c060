package com.bravador.ai.chat.skills

/** What the skills data source answers: data on success, else the message to show and the HTTP status. */
data class ApiResponse<out T>(
    val success: Boolean,
    val data: T? = null,
    val message: String? = null,
    val httpStatus: Int? = null,
)
