/*
 * Translates one text block through a listener that must really be a WebPageTranslationClient.
 */
package com.bravador.ai.chat

import com.bravador.ai.home.webbrowser.WebBrowserListener
import com.bravador.ai.home.webbrowser.WebPageTranslationClient

/**
 * 翻译单个文本块：空白输入直接原样返回（不发请求），否则交给 [WebPageTranslationClient] 翻译。
 *
 * @param service 翻译客户端。
 * @param language 目标语言名。
 * @param accessToken 访问令牌。
 */
internal class TranslateBlock(
    private val service: WebBrowserListener,
    private val language: String,
    private val accessToken: String,
) : suspend (String) -> String {
    override suspend fun invoke(text: String): String {
        if (text.isBlank()) return text
        // The cast throws ClassCastException for any other WebBrowserListener, so callers must
        // pass a translation client.
        return (service as WebPageTranslationClient).translate(text, language, accessToken)
    }
}
