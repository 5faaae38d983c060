/*
 * One Compose function object dispatches to one of six composable bodies chosen by switchId,
 * passing the stored selected flag through. Cases 0–2, 4 and the default delegate to other
 * composables, handing them the stored size value with its lowest bit set as their changed flags.
 * Case 3 draws a close button inline. Because the constructor values are captured, the same class
 * serves every branch.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.share.ShareCloseGlyph
import com.bravador.ai.home.webbrowser.SettingsComposables
import com.bravador.ai.savings.SavingsHubDivider
import com.bravador.ai.themedColor

class ChatShareCloseButtonLambda(val selected: Boolean, val size: Int, val switchId: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
    when (switchId) {
        // `size or 1` sets bit 0 before updateChangedFlags sees it, and every delegating branch
        // passes the value the same way.
        0 -> ChatComposables3.renderModelPickerScrim(selected, composer, updateChangedFlags(size or 1))
        1 -> ChatComposables.drawSelectionMark(selected, composer, updateChangedFlags(size or 1))
        2 -> ChatComposables2.renderSelectionAction(selected, composer, updateChangedFlags(size or 1))
        3 -> {
            // The low two bits of changedFlags equal to 2 mean the inputs are unchanged, so the
            // body may be skipped. shouldExecute makes the final call.
            if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                // When selected, the button is a circle of size dp with a fill and border, e.g.
                // size 32 gives 32 dp. When unselected, it is a plain 44 dp box holding only the
                // glyph.
                val closeSize = if (selected) size.dp else 44.dp
                val content: @Composable () -> Unit = {
                Box(
                    Modifier
                        .size(closeSize)
                        .then(if (selected) {
                            Modifier
                                .clip(CircleShape)
                                .background(themedColor("#FFFFFF", "#1C1C1E"))
                                .border(0.5.dp, themedColor("#ECECEE", "#303032"), CircleShape)
                        } else {
                            Modifier
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    ShareCloseGlyph()
                }
                }
                // The composable lambda is invoked as a two-argument function with this composer
                // and the incoming flags, rather than called as a composable.
                @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer, changedFlags)
            } else {
                // Skipping reuses what was last emitted for this group.
                composer.skipToGroupEnd()
            }
        }
        4 -> SettingsComposables.settingsSyncSwitch(selected, composer, updateChangedFlags(size or 1))
        else -> SavingsHubDivider(selected, composer, updateChangedFlags(size or 1))
    }
    }

    }
