/*
 * Publishes the widget's HTML page, then shares the resulting link through the system chooser,
 * reporting progress through shared Compose state. The publish callback gets the file id and the
 * rendered title. A missing or non-HTTP URL is treated as a publish failure. Any failure clears
 * the status text and sets a user-facing error, and the publishing flag is cleared on every exit.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.share.ChatHtmlPagePublishError
import com.bravador.ai.chat.share.ChatHtmlPagePublishException
import com.bravador.ai.chat.share.ChatHtmlPagePublishResult
import com.bravador.ai.chat.share.ChatShareSystem
import java.util.concurrent.CancellationException

internal class ChatShowWidgetPublishAction(
    private val onPublishHtmlPage: suspend (String?, String?) -> ChatHtmlPagePublishResult,
    private val publishFileId: String?,
    private val renderState: ChatShowWidgetRenderState,
    private val context: Context,
    private val publishedUrlOverride: MutableState<String?>,
    private val statusMessage: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
    private val isPublishing: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            val result = onPublishHtmlPage(publishFileId, renderState.title)
            // A null or unusable URL becomes a Failed publish exception, so it reaches the same
            // handler as errors raised by the publisher.
            val publishedUrl = WidgetHtmlExtractor.normalizeHttpUrl(result.pageUrl)
                ?: throw ChatHtmlPagePublishException(ChatHtmlPagePublishError.Failed)
            publishedUrlOverride.value = publishedUrl
            statusMessage.value = "网页已发布"
            ChatShareSystem.shareTextViaChooser(
                context = context,
                url = publishedUrl,
            )
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: ChatHtmlPagePublishException) {
            statusMessage.value = null
            errorMessage.value = exception.userMessage
        } catch (_: Exception) {
            statusMessage.value = null
            errorMessage.value = "发布失败，请稍后重试"
        } finally {
            isPublishing.value = false
        }
    }
}
