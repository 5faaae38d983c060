/*
 * Immutable state for the avatar editor, where a null error message or permission notice means
 * none is shown.
 */
package com.bravador.ai.settings

import com.bravador.ai.user.UserProfile

data class SettingsAvatarEditorUiState(
    val userProfile: UserProfile,
    val isSaving: Boolean,
    val errorMessage: String?,
    val permissionNotice: SettingsAvatarPermissionNotice?,
)
