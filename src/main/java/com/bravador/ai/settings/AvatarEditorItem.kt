/*
 * Shows the avatar editor as one lazy-list item: a preview of the current profile, a photo source
 * bar, a default-avatar section and, when present, an error banner. The callbacks are passed
 * through unchanged, and the isSaving flag is negated to switch the controls off during a save.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor

class AvatarEditorItem(val avatarState: SettingsAvatarEditorUiState, val onPick: () -> Unit, val onCapture: () -> Unit, val onSave: (String) -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        val profile = avatarState.userProfile
        val loading = avatarState.isSaving
        AvatarPreviewStage(userProfile = profile)
        AvatarSourceBar(enabled = !loading, onChoosePhoto = onPick, onTakePhoto = onCapture)
        DefaultAvatarSection(userProfile = avatarState.userProfile, selected = !loading, onSelectDefaultAvatar = onSave)
        // The banner is added only for a non-null errorMessage; it is drawn as a rounded, tinted
        // box with inner padding.
        avatarState.errorMessage?.let { message ->
            Text(text = message, modifier = Modifier.fillMaxWidth().padding(top = 24.dp).background(hexColor("#F5F6F8"), RoundedCornerShape(12.dp)).padding(16.dp), color = hexColor("#CF4C44"), fontSize = 13.sp)
        }
    }
}
