/*
 * Renders a model's profile card as a three-argument composable function of a scope, the composer
 * and change flags. Kind 0 draws only the card's rows inside a ColumnScope, and any other kind
 * draws the full card as a lazy list item by wrapping the same rows in MultiChatInfoCard. The rows
 * show the model name, a tappable nickname taken from the profile store, and a tappable avatar
 * row, each keyed by the model's displayName.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ModelInfo
import com.bravador.ai.themedColor

/**
 * Needed because invoke casts its untyped arguments and the stored lambdas to concrete function
 * types.
 */
@Suppress("UNCHECKED_CAST")
class MultiChatProfileLambda(
    private val modelInfo: ModelInfo,
    private val viewModel: MultiChatModelProfileStore,
    private val onNicknameClick: () -> Unit,
    private val onClick: () -> Unit,
    private val avatarBitmap: ImageBitmap?,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ) {
        // The composer and flags are cast once up front and shared by both branches; a wrong type
        // fails with a ClassCastException.
        val composer = p2 as Composer
        val changed = p3 as Int
        // A composable lambda compiles to a function of its receiver, the composer and its change flags.
        when (kind) {
            // p1 must be a ColumnScope for kind 0 and a LazyItemScope for every other kind, or the
            // cast fails.
            0 -> (infoCardContent as (ColumnScope, Composer, Int) -> Unit)(p1 as ColumnScope, composer, changed)
            else -> (profileItemContent as (LazyItemScope, Composer, Int) -> Unit)(p1 as LazyItemScope, composer, changed)
        }
    }

    /**
     * The model name goes through MultiChatSelectionPolicy, while the nickname comes from the
     * profile store, so the two rows can differ for the same displayName.
     */
    private val infoCardContent: @Composable ColumnScope.() -> Unit = {
        MultiChatInfoValueRow(
            "模型名称",
            MultiChatSelectionPolicy.displayModelName(modelInfo.displayName),
        )
        MultiChatInfoDivider()
        MultiChatInfoValueRow(
            "昵称",
            viewModel.displayName(modelInfo.displayName),
            onClick = onNicknameClick,
            showArrow = true,
        )
        MultiChatInfoDivider()
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
                    .clickable(
                        role = Role.Button,
                        onClick = onClick,
                    ).padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the label take the free width, pushing the avatar and arrow to the
            // row's end.
            Text(
                text = "头像",
                modifier = Modifier.weight(1f),
                color = themedColor("#202124", "#FFFFFF"),
                fontSize = 16.sp,
            )
            // The avatar is 44 dp and gets avatarBitmap, which may be null.
            MultiChatBubbles.modelAvatar(
                modelInfo.displayName,
                44.dp,
                avatarBitmap,
                null,
            )
            Spacer(Modifier.width(8.dp))
            MultiChatInfoArrow()
        }
    }

    /**
     * Reuses infoCardContent, so both kinds show identical rows and differ only in the surrounding
     * card.
     */
    internal val profileItemContent: @Composable LazyItemScope.() -> Unit = {
        MultiChatInfoCard(infoCardContent)
    }
}
