/*
 * Starts the WeChat file import and turns its failures into user-facing outcomes. A true result
 * from WechatImporter.start ends the flow; otherwise recoverFromInput is tried. Cancellation is
 * rethrown so coroutine cancellation still propagates, and throwables that are not Exceptions are
 * rethrown too.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import com.bravador.ai.chat.WechatImporter
import com.bravador.ai.chat.WechatImportHttpError
import java.util.concurrent.CancellationException

internal suspend fun applyPlusSheetResult(
    chatController: HomeV2ComposerRuntime,
    context: Context,
    onRequestLogin: () -> Unit,
) {
    runCatching {
        chatController.startAttachmentFlow("chat.wechat_file")
        // Because runCatching is inline, this return exits applyPlusSheetResult itself, and
        // onFailure is not reached.
        if (WechatImporter.start(context)) return
        WechatImporter.recoverFromInput(context, chatController, onRequestLogin)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        when {
            // An HTTP 401 asks the user to log in again.
            error is WechatImportHttpError && error.status == 401 -> onRequestLogin()
            error is WechatImportHttpError ->
                chatController.sendMessage("微信文件导入失败，请返回后重试")
            // An IllegalStateException with a message shows that message. Any other exception, or
            // one without a message, shows the generic failure text.
            error is Exception ->
                chatController.sendMessage(
                    (error as? IllegalStateException)?.message ?: "微信文件导入失败，请返回后重试",
                )
            else -> throw error
        }
    }
}
