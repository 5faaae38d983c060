/*
 * Resets the shopping keyword to null whenever resetKey changes, including on first composition.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun ClearShoppingKeywordEffect(
    resetKey: Any?,
    shoppingKeyword: MutableState<String?>
) {
    LaunchedEffect(resetKey) {
        shoppingKeyword.value = null
    }
}
