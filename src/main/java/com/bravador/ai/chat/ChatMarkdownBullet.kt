/*
 * Renders one small leading element of a chat row, chosen by msgId: 0 draws a 28dp-wide markdown
 * list marker, 1 draws a savings hub icon and any other value draws a savings hub image. The size
 * field holds a different type for each branch and is cast when content runs, so a value of the
 * wrong type fails with a ClassCastException. colorGallery is the text scale factor handed to
 * scaledSp and the savings composables, and colorState is the list nesting depth.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.savings.SavingsHubIcon
import com.bravador.ai.savings.SavingsHubImage
import com.bravador.ai.savings.SavingsItem
import com.bravador.ai.scaledSp

class ChatMarkdownBullet(
    private val size: Any?,
    private val colorGallery: Float,
    private val colorState: Int,
    private val msgId: Int
) : (Composer, Int) -> Unit {

    /**
     * Always selects the list-marker branch, and reorders the depth and scale arguments to match
     * the primary constructor.
     */
    constructor(checked: Boolean?, colorState: Int, colorGallery: Float) : this(checked, colorGallery, colorState, 0)

    // The compose compiler turns this body into a (Composer, Int) function.
    private val content: @Composable () -> Unit = {
        when (msgId) {
            0 -> {
                // A null value means a plain bullet, and true or false means a task item with that
                // checked state.
                val type = size as Boolean?
                Box(Modifier.width(28.dp).padding(top = 2.dp), contentAlignment = Alignment.TopStart) {
                    if (type == null) {
                        // Bullet glyph cycles with the nesting depth.
                        val mod = ((colorState % 3) + 3) % 3
                        // The glyph size of 17 and line height of 28 both pass through scaledSp
                        // with the same scale factor.
                        Text(
                            text = when (mod) {
                                0 -> "•"
                                1 -> "◦"
                                else -> "▪"
                            },
                            color = LocalContentColor.current,
                            fontSize = scaledSp(colorGallery, 17),
                            lineHeight = scaledSp(colorGallery, 28)
                        )
                    } else {
                        ChatMarkdownTaskCheckbox(type)
                    }
                }
            }

            // Branch 1 expects a SavingsItem in size, and every other msgId value expects a
            // String.
            1 -> SavingsHubIcon(size as SavingsItem, colorGallery)
            else -> SavingsHubImage(size as String, colorGallery)
        }
    }

    /**
     * The Composer and the changed-flags Int are passed unchanged to the content lambda.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, p1: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, p1)
    }
}
