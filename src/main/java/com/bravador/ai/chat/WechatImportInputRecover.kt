/*
 * Runs one WeChat import recovery pass into the composer runtime and turns failures into an auth
 * prompt or a chat message.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.State
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime
import java.util.concurrent.CancellationException

internal suspend fun recoverWechatImportInput(
    context: Context,
    controller: HomeV2ComposerRuntime,
    latestAuth: State<() -> Unit>
) {
    try {
        WechatImporter.recoverFromInput(context, controller) { latestAuth.value() }
    } catch (error: CancellationException) {
        throw error
    } catch (error: WechatImportHttpError) {
        if (error.status == 401) {
            latestAuth.value()
        } else {
            controller.sendMessage("微信文件导入失败，请返回后重试")
        }
    } catch (error: Exception) {
        // Only an IllegalStateException message is shown; other errors fall back to the fixed
        // text.
        controller.sendMessage((error as? IllegalStateException)?.message ?: "微信文件导入失败，请返回后重试")
    }
}
