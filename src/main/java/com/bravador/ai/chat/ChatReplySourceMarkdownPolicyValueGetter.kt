/*
 * A reusable singleton that can be passed wherever a (MatchResult) -> String is expected.
 */
package com.bravador.ai.chat

/**
 * 取 [MatchResult] 整体匹配到的文本。
 */
private object ChatReplySourceMarkdownPolicyValueGetter : (MatchResult) -> String {
    override fun invoke(result: MatchResult): String = result.value
}
