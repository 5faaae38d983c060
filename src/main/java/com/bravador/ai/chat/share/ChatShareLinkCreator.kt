/*
 * Requests a share link for the given message ids and delivers the returned URL. CopyLink puts it
 * on the clipboard, destinations with brand set go to the web-page share, and all others go
 * through a text chooser. Success and failure are logged on the MeasurementFlow. Errors turn into
 * toasts, or into onAuthRequired when the link service reports Unauthorized. isCreatingLink is
 * reset in the finally block on every exit, including an early return or cancellation.
 */
package com.bravador.ai.chat.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.MeasurementFlow
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun createChatShareLink(
    actualService: ChatShareListener,
    request: ChatShareRequest,
    ids: List<String>,
    accessToken: String,
    alive: AtomicBoolean,
    flow: MeasurementFlow,
    destination: ChatShareDestination,
    context: Context,
    onAuthRequired: () -> Unit,
    isCreatingLink: MutableState<Boolean>,
) {
    try {
        // actualService must also implement ChatShareLinkApi. Otherwise the cast throws
        // ClassCastException, which the generic Exception branch reports as a failure.
        val created = (actualService as ChatShareLinkApi).createLink(
            request.sessionId,
            ids,
            accessToken,
        )
        // Once the request returns, a cancelled coroutine or a dismissed dialog stops here, before
        // success is logged or the clipboard is touched.
        currentCoroutineContext().ensureActive()
        if (!alive.get()) return
        flow.logStep("create", "success")
        if (destination == ChatShareDestination.CopyLink) {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("复制链接", created.shareUrl))
            showToastIfAllowed(alive, context, "链接已复制")
        } else if (destination.brand) {
            ChatShareSystem.shareWebpageToWechat(
                context,
                created.shareUrl,
                destination,
            )?.let { message -> showToastIfAllowed(alive, context, message) }
        } else if (!ChatShareSystem.shareTextViaChooser(context, created.shareUrl)) {
            showToastIfAllowed(alive, context, "创建分享链接失败，请稍后重试")
        }
    } catch (cancelled: CancellationException) {
        // Cancellation is rethrown so it is neither logged as a failure nor turned into a toast.
        throw cancelled
    } catch (error: ChatShareLinkException) {
        flow.logStep("create", "failed")
        // Unauthorized calls onAuthRequired and shows no toast. Every other link error gets its
        // own message, and unlisted errors get the generic one.
        if (error.error == ChatShareLinkError.Unauthorized) {
            onAuthRequired()
        } else {
            showToastIfAllowed(
                alive,
                context,
                when (error.error) {
                    ChatShareLinkError.NoValidMessages -> "没有可分享的消息，请调整选择后重试"
                    ChatShareLinkError.SessionUnavailable -> "当前对话暂时无法分享，请稍后重试"
                    ChatShareLinkError.RegionUnavailable -> "当前环境暂不支持分享链接"
                    else -> "创建分享链接失败，请稍后重试"
                },
            )
        }
    } catch (_: Exception) {
        flow.logStep("create", "failed")
        showToastIfAllowed(alive, context, "创建分享链接失败，请稍后重试")
    } finally {
        isCreatingLink.value = false
    }
}
