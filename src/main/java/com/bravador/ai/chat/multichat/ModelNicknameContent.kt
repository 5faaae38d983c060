/*
 * Draws the editable nickname row for a model in multi-chat, with an error line under it. Both
 * pieces of state are passed in from outside, so the caller owns the nickname and the error. Each
 * edit goes through ModelNicknameChangeHandler, which receives both states. The error text appears
 * whenever errorMessage holds a value.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ThemeColors

internal class ModelNicknameContent(
    private val nickname: MutableState<String>,
    private val errorMessage: MutableState<String?>
) {
    @Composable
    fun LazyItemScope.ItemContent() {
        MultiChatInfoCard {
            ColumnContent()
        }
        // The text shows only while errorMessage is non-null. The elvis fallback inside only
        // covers a change to that value between the check and the read.
        if (errorMessage.value != null) {
            Text(
                text = errorMessage.value ?: "",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = ThemeColors.themedColor("#CF4C44", "#CF4C44"),
                fontSize = 12.sp
            )
        }
    }

    @Composable
    fun ColumnScope.ColumnContent() {
        // A single-line field bound directly to nickname.value. It shows exactly what the state
        // holds, so a change that the handler rejects does not appear on screen.
        BasicTextField(
            value = nickname.value,
            onValueChange = remember(nickname) {
                ModelNicknameChangeHandler(0, nickname, errorMessage)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 18.dp),
            textStyle = TextStyle(
                color = ThemeColors.themedColor("#202124", "#FFFFFF"),
                fontSize = 16.sp
            ),
            singleLine = true,
            cursorBrush = SolidColor(ThemeColors.themedColor("#111217", "#F7F8F8"))
        )
    }
}
