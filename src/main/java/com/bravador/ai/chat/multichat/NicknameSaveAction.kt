/*
 * Checks the trimmed nickname draft with NicknameValidator. If it fails, the validator's message
 * is shown and the page stays open; otherwise the nickname is saved on the model's profile and
 * onBack runs.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState
import com.bravador.ai.user.NicknameValidator

private class NicknameSaveAction(
    private val store: MultiChatModelProfileStore,
    private val modelName: String,
    private val onBack: () -> Unit,
    private val value: MutableState<String>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val trimmed = value.value.trim()
        val validation = NicknameValidator.validate(trimmed)
        if (validation != null) {
            // Returning here keeps the page open so the user can correct the draft.
            error.value = NicknameValidator.message(validation)
            return
        }
        val key = ModelProfileKeys.keyFor(modelName)
        // A model whose key is empty saves nothing but still navigates back.
        if (key.isNotEmpty()) {
            // An empty nickname or one equal to the default display name clears the custom nickname.
            val nickname = trimmed.trim().takeIf { it.isNotEmpty() && it != ModelNameFormatter.displayName(modelName) }
            store.saveProfile(key, store.profileFor(modelName).copy(nickname = nickname))
        }
        onBack()
    }
}
