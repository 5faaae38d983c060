/*
 * Creates a share link for the selected messages, opens the system share sheet, and reports
 * outcomes through the caller's inline state and callbacks. Link-API failures map by error kind to
 * inline messages or the auth callback, and other exceptions show a generic failure.
 */
package com.bravador.ai.chat.share

import android.content.Context
import androidx.compose.runtime.MutableState
import intents.ShareIntentHelper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun createAndShare(
    actualService: ChatShareService,
    request: ChatShareRequest,
    messageIds: List<String>,
    accessToken: String,
    context: Context,
    onError: (String) -> Unit,
    onAuthRequired: () -> Unit,
    inlineInfo: MutableState<String?>,
    inlineError: MutableState<String?>,
    isCreatingLink: MutableState<Boolean>,
) {
    try {
        // The cast throws ClassCastException when the service is not a ChatShareApi, and the
        // generic catch turns that into the failure message.
        val response =
            (actualService as ChatShareApi).createShareLink(
                sessionId = request.sessionId,
                messageIds = messageIds,
                accessToken = accessToken,
            )
        if (response.skipped.isNotEmpty()) {
            inlineInfo.value = "部分内容未被分享"
        }
        val launched = ShareIntentHelper.shareLink(context, response.shareUrl)
        // Only a failed launch also calls onError; API errors set inline state only.
        if (!launched) {
            val toast = "创建分享链接失败，请稍后重试"
            inlineError.value = toast
            onError(toast)
        }
    } catch (error: ChatShareLinkException) {
        when (error.error) {
            ChatShareLinkError.Unauthorized -> onAuthRequired()
            ChatShareLinkError.NoValidMessages -> {
                inlineError.value = "没有可分享的消息，请调整选择后重试"
            }
            ChatShareLinkError.SessionUnavailable -> {
                inlineError.value = "当前对话暂时无法分享，请稍后重试"
            }
            ChatShareLinkError.RegionUnavailable -> {
                inlineError.value = "当前环境暂不支持分享链接"
            }
            ChatShareLinkError.CreateFailed -> {
                inlineError.value = "创建分享链接失败，请稍后重试"
            }
        }
    } catch (exception: CancellationException) {
        // Rethrows cancellation so the coroutine still cancels instead of showing an error.
        throw exception
    } catch (exception: Exception) {
        inlineError.value = "创建分享链接失败，请稍后重试"
    } finally {
        // Runs on every path, so the creating flag is cleared even after cancellation.
        ShareDialogStateHelper.assign(isCreatingLink, false)
    }
}
