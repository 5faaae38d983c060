/*
 * Runs one translation of a fixed text into the language picked by index, and reports progress,
 * result and error through Compose state holders. A zero attempt count does nothing, so work only
 * starts once an attempt has been requested.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.constants.AppConstants
import com.bravador.ai.home.webbrowser.WebPageTranslator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ChatMessageTranslationRetry(
    private val service: WebPageTranslator?,
    private val text: String,
    private val accessToken: String,
    private val attempt: MutableIntState,
    private val working: MutableState<Boolean>,
    private val failure: MutableState<String?>,
    private val output: MutableState<String?>,
    private val copied: MutableState<Boolean>,
    private val language: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (attempt.intValue == 0) return
        // Earlier output, error and copy mark are cleared first so stale results never show during
        // a new attempt.
        working.value = true
        failure.value = null
        output.value = null
        copied.value = false
        try {
            // A null service throws IllegalStateException here, which the generic catch turns into
            // a failure message.
            val client = checkNotNull(service)
            // A language index outside languageEnglishNames also throws inside the try and becomes
            // a failure.
            output.value = ChatTextTranslator.translateWebPage(
                client,
                text,
                AppConstants.languageEnglishNames[language.intValue],
                accessToken,
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so a cancelled scope stops instead of showing an error.
            throw error
        } catch (error: Exception) {
            failure.value = error.message ?: "翻译失败，请稍后重试"
        } finally {
            working.value = false
        }
    }
}
