package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

/**
 * The nickname field's onValueChange (from its caller, ModelNicknameContent): takes the typed text and clears the
 * error that the last save attempt showed. [kind] is the compiled lambda's variant (the nickname page passes 0, its only one).
 */
internal class ModelNicknameChangeHandler(
    private val kind: Int,
    private val nickname: MutableState<String>,
    private val errorMessage: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        nickname.value = text
        errorMessage.value = null
    }
}
