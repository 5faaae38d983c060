package com.bravador.ai.chat.skills

import androidx.annotation.DrawableRes

/**
 * When built by ChatSkillIcons.createPresentation, drawableId always matches iconId.
 */
internal data class ChatSkillIconPresentation(
    val iconId: String,
    val colorHex: String,
    /** Bundled `R.drawable` resource id for the icon asset. */
    @get:DrawableRes
    val drawableId: Int,
)
