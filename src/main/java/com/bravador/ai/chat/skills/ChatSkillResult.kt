package com.bravador.ai.chat.skills

import com.bravador.ai.chat.ApiResult

/** The outcome of one change to a personal skill: applied, failed (status, message), or refused before any request. */
sealed class ChatSkillResult<out T> {
    data class Applied<out T>(val value: T) : ChatSkillResult<T>()
    data class Failed(val statusCode: Int?, val message: String?) : ChatSkillResult<Nothing>()
    object InvalidKey : ChatSkillResult<Nothing>()
    object InProgress : ChatSkillResult<Nothing>()
}

/** A call that failed or answered nothing is Failed with its status and message. */
fun <T> ApiResult<T>.toOutcome(): ChatSkillResult<T> {
    val value = data
    return if (success && value != null) ChatSkillResult.Applied(value) else ChatSkillResult.Failed(statusCode, message)
}

/** The same for the skills data source's answers (ApiResponse: HTTP status as statusCode). */
fun <T> ApiResponse<T>.toOutcome(): ChatSkillResult<T> {
    val value = data
    return if (success && value != null) ChatSkillResult.Applied(value) else ChatSkillResult.Failed(httpStatus, message)
}
