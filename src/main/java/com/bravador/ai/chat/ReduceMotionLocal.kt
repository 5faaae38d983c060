/*
 * Renders the chat home suggestion block: a bold heading followed by two tappable pill rows, one
 * for the savings entry and one for the multi-chat entry, each reporting its entry back through
 * onOpenEntry. Each pill owns an interaction source whose pressed state shrinks that pill
 * slightly, standing in for the suppressed ripple. The two pills share a text style but differ in
 * clickable area, opacity, icon slot size, icon drawing and text. A static composition local for a
 * reduce-motion flag is declared alongside.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor

/**
 * Readers that have no provider above them get false. Because the local is static, changing a
 * provided value recomposes the whole subtree under the provider rather than only the readers.
 */
val ReduceMotionLocal = staticCompositionLocalOf {
    false
}

@Composable
internal fun ChatHomeSuggestions(
    modifier: Modifier,
    onOpenEntry: (ChatHomeEntry) -> Unit
) {
    // The negative y offset moves the block up 40dp when drawn without changing its measured size,
    // so surrounding layout is unaffected. The end padding is wider than the start padding.
    Column(
        modifier = modifier
            .padding(start = 16.dp, end = 36.dp)
            .offset(y = (-40).dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = "嗨,有什么我可以帮你的？",
            color = themedColor("#202124", "#FFFFFF"),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(28.dp))
        // Built once per composition of the column and shared by both pills, so both labels use
        // the same color, size and weight.
        val suggestionTextStyle = MaterialTheme.typography.bodyMedium.copy(
            color = themedColor("#202124", "#FFFFFF"),
            fontSize = 15.sp,
            fontWeight = FontWeight(450)
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The list is fixed, so the remembered interaction source below stays tied to the same
            // entry on every recomposition, with Savings always drawn first.
            listOf(ChatHomeEntry.Savings, ChatHomeEntry.MultiChat).forEach { entry ->
                val isSavings = entry == ChatHomeEntry.Savings
                val interactionSource = remember { MutableInteractionSource() }
                // Becomes true while a press is in progress and drives the scale in the pill's
                // graphics layer.
                val isPressed by interactionSource.collectIsPressedAsState()
                // Ripple indication is disabled. Press feedback comes only from the scale below,
                // and the Button role is reported to accessibility services.
                val touchModifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button
                ) {
                    onOpenEntry(entry)
                }
                // The savings entry is clickable over its whole outer box, the others only on the pill itself.
                Box(
                    modifier = Modifier
                        .heightIn(min = 48.dp)
                        .then(if (isSavings) touchModifier else Modifier),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The graphics layer sits before the background, so the alpha and scale apply
                    // to the fill and content together. For example, a 200dp pill is drawn about
                    // 196.4dp wide while pressed, and its layout size stays 200dp so neighbors
                    // don't shift.
                    Row(
                        modifier = Modifier
                            .graphicsLayer {
                                alpha = if (isSavings) 0.88f else 0.84f
                                scaleX = if (isPressed) 0.982f else 1f
                                scaleY = if (isPressed) 0.982f else 1f
                            }
                            .then(if (isSavings) Modifier else touchModifier)
                            .background(
                                color = themedColor("#FFFFFF", "#242424"),
                                shape = CircleShape
                            )
                            .heightIn(min = 39.dp)
                            .padding(start = 12.dp, end = 22.dp),
                        horizontalArrangement = Arrangement.spacedBy(if (isSavings) 16.dp else 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A fixed slot keeps the text position stable whatever the image's own
                        // size: 27 by 20dp for the coin, 16 by 20dp for the group icon.
                        Box(
                            modifier = Modifier.size(width = if (isSavings) 27.dp else 16.dp, height = 20.dp),
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            Image(
                                painter = painterResource(
                                    if (isSavings) ResourceIds.chat_home_savings_coin
                                    else ResourceIds.chat_home_group_thin
                                ),
                                contentDescription = null,
                                modifier = if (isSavings) {
                                    // The coin is forced to 46dp even though its slot is smaller.
                                    // Unbounded wrapContentSize lets it overflow from the bottom
                                    // centre without growing the row, and it is nudged down by
                                    // 1dp.
                                    Modifier
                                        .wrapContentSize(align = Alignment.BottomCenter, unbounded = true)
                                        .requiredSize(46.dp)
                                        .offset(y = 1.dp)
                                } else {
                                    // Centred explicitly, overriding the slot's bottom-centre
                                    // alignment, and sized to fill the 16dp slot width.
                                    Modifier
                                        .size(16.dp)
                                        .align(Alignment.Center)
                                },
                                contentScale = ContentScale.Fit,
                                colorFilter = if (isSavings) {
                                    null
                                } else {
                                    // Only the group icon is tinted, using the same themedColor
                                    // pair as the heading and labels. The coin keeps its own
                                    // colors.
                                    ColorFilter.tint(themedColor("#202124", "#FFFFFF"))
                                }
                            )
                        }
                        // The label text depends on the entry, while the shared
                        // suggestionTextStyle keeps both labels styled alike.
                        BasicText(
                            text = if (isSavings) "试试AI省钱助手，下单还有返现" else "AI群聊，体验多模型回复",
                            style = suggestionTextStyle
                        )
                    }
                }
            }
        }
    }
}
