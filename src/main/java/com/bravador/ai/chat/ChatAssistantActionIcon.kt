/*
 * Maps each chat assistant action to a drawable and dp sizes for its two placements, as a
 * standalone action and as a menu entry. Menu values default to the action's, but every entry sets
 * its menu size to 16 dp, and only Regenerate uses a different menu drawable.
 */
package com.bravador.ai.chat

import androidx.annotation.DrawableRes
import com.bravador.ai.R

/**
 * The menu defaults refer to the parameters before them, so an omitted menu value copies the
 * action value.
 */
internal enum class ChatAssistantActionIcon(
    @param:DrawableRes val actionDrawableResId: Int,
    @param:DrawableRes val menuDrawableResId: Int = actionDrawableResId,
    val actionWidthDp: Float,
    val actionHeightDp: Float,
    val menuWidthDp: Float = actionWidthDp,
    val menuHeightDp: Float = actionHeightDp,
) {
    Regenerate(
        actionDrawableResId = R.drawable.tab_action_refresh,
        menuDrawableResId = R.drawable.tab_regenerate_refresh,
        actionWidthDp = 16f,
        actionHeightDp = 16f,
        menuWidthDp = 16f,
        menuHeightDp = 16f,
    ),
    /**
     * The action icon is 20 dp, and the same drawable shrinks to 16 dp in the menu.
     */
    Model(
        actionDrawableResId = R.drawable.web_ai_orbit_topbar,
        actionWidthDp = 20f,
        actionHeightDp = 20f,
        menuWidthDp = 16f,
        menuHeightDp = 16f,
    ),
    Copy(
        actionDrawableResId = R.drawable.tab_action_copy,
        actionWidthDp = 16f,
        actionHeightDp = 16f,
        menuWidthDp = 16f,
        menuHeightDp = 16f,
    ),
    SelectText(
        actionDrawableResId = R.drawable.tab_action_select,
        actionWidthDp = 16f,
        actionHeightDp = 16f,
        menuWidthDp = 16f,
        menuHeightDp = 16f,
    ),
    /**
     * The action icon is 18 dp, and it drops to 16 dp in the menu.
     */
    ReadAloud(
        actionDrawableResId = R.drawable.tab_action_voice,
        actionWidthDp = 18f,
        actionHeightDp = 18f,
        menuWidthDp = 16f,
        menuHeightDp = 16f,
    ),
    Share(
        actionDrawableResId = R.drawable.tab_action_share,
        actionWidthDp = 16f,
        actionHeightDp = 16f,
        menuWidthDp = 16f,
        menuHeightDp = 16f,
    ),
}
