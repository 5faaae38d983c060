/*
 * A single function object whose kind, fixed at construction, chooses one of three conversions of
 * its untyped argument; kind 0 relies on the owning ChatApi for JSON, HTML unescaping and
 * attachment parsing.
 */
package com.bravador.ai.chat

import kotlinx.serialization.json.jsonObject

/**
 * 按 kind 分支的 lambda：
 *  - 0：从正则匹配中取出属性文本，解析为 JSON 对象后转换为附件
 *  - 1：生成子消息的摘要字符串
 *  - 其他：截取字符串的前 8 个字符
 */
private class ChatLambdaDispatcher(private val owner: ChatApi, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Each branch casts its argument, so a mismatched type throws ClassCastException.
                val match = arg as MatchResult
                // Group 1 wins over group 2; if neither captured text, the result is null.
                val matchAttrs = match.groups[1]?.value ?: match.groups[2]?.value ?: return null
                // runCatching turns malformed JSON or a non-object element into null instead of
                // throwing.
                runCatching {
                    owner.json
                        .parseToJsonElement(owner.unescapeHtml(matchAttrs))
                        .jsonObject
                }
                    .getOrNull()
                    ?.let(owner::parseAttachment)
            }
            1 -> {
                val message = arg as ChatSubMessage
                "${message.type}:${message.id.take(8)}:${message.status}" +
                    ":tool=${message.toolCallId?.take(8) ?: "none"}:${message.toolName.orEmpty()}" +
                    ":content=${message.content.length}:reasoning=${message.reasoningContent.length}"
            }
            else -> {
                val fileName = arg as String
                fileName.take(8)
            }
        }
    }
}
