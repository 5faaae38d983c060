/*
 * Runs one WeChat import recovery pass into a ChatController, sending a 401 to the auth callback
 * and other failures to a notice.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.State
import java.util.concurrent.CancellationException

internal suspend fun recoverWechatImport(
    context: Context,
    controller: ChatController,
    latestAuth: State<() -> Unit>
) {
    try {
        WechatImporter.recoverFromSource(context, controller) { latestAuth.value() }
    } catch (error: CancellationException) {
        // Cancellation must propagate so that leaving RESUMED stops the pass.
        throw error
    } catch (error: WechatImportHttpError) {
        if (error.status == 401) {
            latestAuth.value()
        } else {
            controller.showNotice("微信文件导入失败，请返回后重试")
        }
    } catch (error: Exception) {
        // The message text is used only for IllegalStateException.
        controller.showNotice((error as? IllegalStateException)?.message ?: "微信文件导入失败，请返回后重试")
    }
}
