/*
 * Hands back the service's ApiResult unchanged and reads runtime.service on every call, so the
 * service in use is whichever one the runtime holds at that moment.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ApiResult
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatModel

/**
 * HomeV2 输入运行时按执行模式加载模型目录：
 *  - [ChatExecutionMode.Task] 走 Task 模式的模型接口；
 *  - 其他模式走常规 chat 模型列表。
 */
internal class HomeV2ComposerRuntimeLoadExecutionModelCatalog(
    private val runtime: HomeV2ComposerRuntime
) {
    suspend operator fun invoke(
        accessToken: String,
        mode: ChatExecutionMode
    ): ApiResult<List<ChatModel>> {
        val service = runtime.service
        // Only Task mode asks for agent models; any other mode falls through to the chat list.
        return if (mode == ChatExecutionMode.Task) {
            service.fetchModels(accessToken, "agent", false, "fetchAgentModels")
        } else {
            service.fetchModels(accessToken, "chat", false, "fetchModels")
        }
    }
}
