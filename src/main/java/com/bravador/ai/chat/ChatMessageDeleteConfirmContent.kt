/*
 * Content of the confirm-delete button. While a deletion runs it shows a 24dp spinner, and
 * otherwise it shows the label "确认删除" at 17sp.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

class ChatMessageDeleteConfirmContent(
    private val isDeletingMessage: Boolean,
) : @Composable (RowScope.() -> Unit) {

    @Composable
    override fun invoke(scope: RowScope) {
        if (isDeletingMessage) {
            // The same white value is passed as both themedColor arguments.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = themedColor("#FFFFFF", "#FFFFFF"),
            )
        } else {
            Text(
                text = "确认删除",
                fontSize = 17.sp,
            )
        }
    }
}
