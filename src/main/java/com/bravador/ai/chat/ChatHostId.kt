/*
 * Wraps a host id string without boxing and maps it to how the chat composer is presented.
 */
package com.bravador.ai.chat

@JvmInline
value class ChatHostId(val value: String) {
    fun presentationOf(): ChatComposerHostPresentation {
        return when {
            value == "home.chat" -> ChatComposerHostPresentation.Home
            // The prefix check matches "sheet.web-page.x" to WebPageSheet, while an id such as
            // "home.chat2" misses both checks and gets StandardSheet.
            value.startsWith("sheet." + "web-page.") -> ChatComposerHostPresentation.WebPageSheet
            else -> ChatComposerHostPresentation.StandardSheet
        }
    }
}
