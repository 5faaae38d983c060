package com.bravador.ai.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Button labels of the avatar editor: kind 0 is the cancel label, any other kind the confirm label. */
internal class SettingsAvatarEditorTextLambda(
    private val kind: Int
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Kind 0 shows the cancel label in white. Every other kind shows the confirm label in the
        // default color.
        when (kind) {
            0 -> Text("取消", color = Color.White)
            else -> Text("使用")
        }
    }
}
