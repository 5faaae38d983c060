/*
 * Renders one of five unrelated Compose bodies, picked by caseIndex, each reading payload and p1
 * as a different type. Case 0 draws a full-width logout button, case 1 a web-preview load-error
 * page scaled to the available size, case 2 wraps caller content with a gap below it, case 3 a
 * history section title or an empty state, and any other index a submit-button label that switches
 * to a spinner while submitting. The Composer comes from p2 in every case, and every branch
 * returns Unit.
 */
package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.ChromeActions
import com.bravador.ai.settings.SettingsFeedbackStyle
import kotlin.math.min

/**
 * The payload type must match caseIndex (a click callback, a ChatWebPreviewLoadError, a content
 * slot, a ChatUiState, or a MutableState<Boolean>); a mismatched pair fails with
 * ClassCastException when invoked.
 */
class SettingsLogoutContent(
    val payload: Any?,
    val caseIndex: Int,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Indexes 0 to 3 select fixed layouts; every other value, negative ones included, falls to
        // the submit-label branch.
        when (caseIndex) {
            0 -> {
                val onLogout = payload as () -> Unit
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                // The button content comes from the shared slot23 singleton, so only the click
                // handler varies between uses.
                Button(
                    onClick = onLogout,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ThemeColors.hexColor("#FFFFFF"),
                        contentColor = ThemeColors.hexColor("#CF4C44"),
                    ),
                    content = ComposableSingletons.slot23,
                )
            }

            1 -> {
                val fallback = payload as ChatWebPreviewLoadError
                val item = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                // Scale relative to a 390x720 reference viewport.
                val scale = min(item.maxWidth.value / 390f, item.maxHeight.value / 720f).coerceIn(0.42f, 1f)
                val primary = ThemeColors.themedColor("#111217", "#FFFFFF")
                val secondary = ThemeColors.themedColor("#4E5562", "#CFCFCF")
                // Every padding is its base value times scale; at scale 0.42 the top padding is
                // 112 * 0.42 = 47.04dp.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = (32f * scale).dp,
                            top = (112f * scale).dp,
                            end = (32f * scale).dp,
                            bottom = (48f * scale).dp,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AppUiUtils.AvatarCircle(
                        color = secondary,
                        modifier = Modifier.size((58f * scale).dp),
                        composer = composer,
                        changed = 6,
                    )
                    Spacer(Modifier.height((46f * scale).dp))
                    // The coerceAtLeast floors stop text from shrinking below legibility: at scale
                    // 0.42 the size 27 * 0.42 = 11.34 becomes 16sp and the line height 14.28
                    // becomes 20sp, so the title stops shrinking once scale drops below about
                    // 0.593.
                    Text(
                        text = fallback.title,
                        color = primary,
                        fontSize = (27f * scale).coerceAtLeast(16f).sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = (34f * scale).coerceAtLeast(20f).sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Spacer(Modifier.height((18f * scale).dp))
                    // Message and suggestion share one style; at the 0.42 floor, 16 * 0.42 = 6.72
                    // is raised to 10sp.
                    Text(
                        text = fallback.message,
                        color = secondary,
                        fontSize = (16f * scale).coerceAtLeast(10f).sp,
                        lineHeight = (24f * scale).coerceAtLeast(13f).sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    Spacer(Modifier.height((18f * scale).dp))
                    Text(
                        text = fallback.suggestion,
                        color = secondary,
                        fontSize = (16f * scale).coerceAtLeast(10f).sp,
                        lineHeight = (24f * scale).coerceAtLeast(13f).sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    Spacer(Modifier.height((30f * scale).dp))
                    // The error code is kept to one line and cut with an ellipsis, with an 8sp
                    // minimum size.
                    Text(
                        text = fallback.code,
                        color = secondary,
                        fontSize = (13f * scale).coerceAtLeast(8f).sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = (18f * scale).coerceAtLeast(10f).sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(Modifier.height((42f * scale).dp))
                    // RoundedCornerShape(50) rounds each corner by 50 percent, giving a pill
                    // shape; the 28dp height floor applies below scale about 0.52, e.g. 54 * 0.42
                    // = 22.68 becomes 28dp.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((54f * scale).coerceAtLeast(28f).dp)
                            .clip(RoundedCornerShape(50))
                            .background(ThemeColors.themedColor("#111217", "#F7F8F8")),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The label's light and dark colours are the reverse of the box
                        // background's, so the text contrasts with the pill in either theme.
                        Text(
                            text = "重新加载",
                            color = ThemeColors.themedColor("#FFFFFF", "#010102"),
                            fontSize = (14f * scale).coerceAtLeast(10f).sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = (22f * scale).coerceAtLeast(12f).sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }

            2 -> {
                // The slot is called with a change-flags value of 0, so it receives no change
                // information from here.
                val content = payload as (Composer, Int) -> Unit
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    content.invoke(composer, 0)
                    // Placed after the content inside the same Column, so each item gets a 10dp
                    // gap below it rather than above.
                    Spacer(Modifier.height(10.dp))
                }
            }

            3 -> {
                val state = payload as ChatUiState
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                // A non-null historyHeader shows as a section title; a null header falls through
                // the elvis to the empty-state composable.
                state.history.historyHeader?.let { header ->
                    AppUiUtils.SectionTitle(composer, 0, header)
                } ?: ChromeActions.HomeDrawerHistoryEmptyState(null, composer, 6)
            }

            else -> {
                val submitState = payload as MutableState<Boolean>
                val item = p1 as RowScope
                val composer = p2 as Composer
                // Reading submitState.value here means that flipping the state redraws this label
                // without any other trigger.
                if (submitState.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = ThemeColors.hexColor("#FFFFFF"),
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                    // The submitting label uses inline font settings, while the idle label uses a
                    // SettingsFeedbackStyle text style, so the two can differ in size.
                    Text(text = "提交中", fontSize = 16.sp, fontWeight = FontWeight.Medium)
                } else {
                    Text(
                        text = "提交",
                        style = SettingsFeedbackStyle.createDefaultTextStyle(17, 22, 4),
                    )
                }
            }
        }
        return Unit
    }
}
