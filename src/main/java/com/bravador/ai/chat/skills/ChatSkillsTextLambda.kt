package com.bravador.ai.chat.skills

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Error text of the skills screens; kind 2 is the label of the retry button. */
class ChatSkillsTextLambda(
    val text: String,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // Kind 2 uses the default text color; every other kind uses the error color.
        when (kind) {
            2 -> Text(text = "$text · 重试")
            else -> Text(text = text, color = MaterialTheme.colorScheme.error)
        }
    }
}
