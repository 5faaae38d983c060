/*
 * Supplies a lazy-list item, as a composable lambda built once per instance, that shows the given
 * model's avatar inside an info card. The model name and image are fixed at construction, so every
 * composition draws the same avatar, and a null image is passed on unchanged to
 * MultiChatBubbles.modelAvatar.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp

class MultiChatAvatarLambda(
    private val modelName: String,
    private val avatarImage: ImageBitmap?,
) {
    // List item holding a card with the centered model avatar.
    val content: @Composable LazyItemScope.() -> Unit = {
        MultiChatInfoCard {
            // The 140 dp full-width box centres the 104 dp avatar, leaving 18 dp above and below
            // it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
                contentAlignment = Alignment.Center,
            ) {
                MultiChatBubbles.modelAvatar(
                    modelName = modelName,
                    size = 104.dp,
                    avatarImage = avatarImage,
                )
            }
        }
    }
}
