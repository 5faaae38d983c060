/*
 * Defines the conversation and task modes and builds the composer label for each. Task mode always
 * shows a fixed cloud-task label. Conversation mode shows either a model count or the model name
 * after normalization.
 */
package com.bravador.ai.chat

enum class ChatExecutionMode(val title: String) {
    Conversation("对话"),
    Task("任务"),
    ;

    fun composerLabel(modelTitle: String, activeModelCount: Int? = null): String =
        when (this) {
            Conversation -> {
                // A non-null count overrides the title. A count of 0 gives the select-model
                // prompt, and a count of 3 gives the count text with 3 substituted.
                if (activeModelCount != null) {
                    if (activeModelCount == 0) "选择模型" else "%s 个模型".replace("%s", activeModelCount.toString())
                } else {
                    normalizeModelName(modelTitle.trim().ifBlank { "Default" })
                }
            }
            Task -> "云端任务"
        }
}

/**
 * Maps blank input and several default aliases to "Default"; any other name is returned as given,
 * without trimming.
 */
internal fun normalizeModelName(modelName: String): String {
    val value = modelName.trim()
    return if (
        value.isBlank() ||
        value.equals("Default", ignoreCase = true) ||
        value.equals("快速模式", ignoreCase = true) ||
        value == "默认" ||
        value.equals("Defalut", ignoreCase = true)
    ) {
        "Default"
    } else {
        modelName
    }
}
