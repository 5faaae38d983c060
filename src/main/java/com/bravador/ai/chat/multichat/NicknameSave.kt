/*
 * Validates the trimmed nickname text and saves it into the model's profile, then leaves the page.
 * Invalid input shows an error and keeps the page open.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserInputUtils

internal class NicknameSave(
    private val store: MultiChatModelProfileStore,
    private val modelName: String,
    private val onBack: () -> Unit,
    private val value: MutableState<String>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val nickname = value.value.trim()
        val validationError = UserInputUtils.validateNickname(nickname)
        // On a validation failure, the message is shown and onBack is not called, so the user can
        // correct the text.
        if (validationError != null) {
            error.value = UserInputUtils.nicknameErrorMessage(validationError)
            return
        }
        val cleanModelName = MultiChatModels.normalizeModelName(modelName)
        // A model name that normalizes to empty saves nothing, but onBack below still runs.
        if (cleanModelName.isNotEmpty()) {
            // The profile is read with the raw model name but saved under the normalized one.
            val current = store.profile(modelName)
            store.save(
                cleanModelName,
                current.copy(
                    // An empty nickname or one equal to the default display name is stored as null
                    nickname = nickname.trim().takeUnless {
                        it.isEmpty() || it == MultiChatSelectionPolicy.displayModelName(modelName)
                    },
                ),
            )
        }
        onBack()
    }
}
