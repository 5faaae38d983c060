/*
 * Suspend action that starts the WeChat file attachment flow and launches WechatImporter, falling
 * back to recovery from the source when launching returns false. Cancellation is rethrown, and
 * other failures become a login request or a notice.
 */
package com.bravador.ai.chat

import android.content.Context
import java.util.concurrent.CancellationException

internal class ChatScreenApplyPlusSheetResult(
    private val chatController: ChatController,
    private val context: Context,
    private val onRequestLogin: () -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            // Registers the attachment flow before either import path runs.
            chatController.startAttachmentFlow("chat.wechat_file")
            if (WechatImporter.start(context)) {
                return
            }
            WechatImporter.recoverFromSource(context, chatController, onRequestLogin)
        } catch (exception: CancellationException) {
            // Rethrown so coroutine cancellation is not reported to the user as an import failure.
            throw exception
        } catch (exception: WechatImportHttpError) {
            // An unauthorized response asks the user to log in again.
            if (exception.status == 401) {
                onRequestLogin()
            } else {
                chatController.showNotice("微信文件导入失败，请返回后重试")
            }
        } catch (exception: Exception) {
            // Only an IllegalStateException message is shown; any other exception, or one with a
            // null message, falls back to the fixed failure notice.
            chatController.showNotice(
                (exception as? IllegalStateException)?.message ?: "微信文件导入失败，请返回后重试",
            )
        }
    }
}
