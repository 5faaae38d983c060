/*
 * Stacks an optional background image, an optional dark scrim and the given content inside one box
 * aligned to the top start.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.bravador.ai.backgroundLuminance

@Composable
fun HomeV2ChatSurface(
    hasBackground: Boolean,
    backgroundBitmap: ImageBitmap?,
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (hasBackground) {
            // When hasBackground is true and the bitmap is null, requireNotNull throws
            // IllegalArgumentException, so callers must supply a bitmap whenever the flag is set.
            // The image is cropped to fill the box and drawn at 60% opacity.
            Image(
                bitmap = requireNotNull(backgroundBitmap),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.6f),
                contentScale = ContentScale.Crop,
            )
            // The 24% black scrim is added only when the luminance is below 0.5, and only on top
            // of an image.
            if (backgroundLuminance(MaterialTheme) < 0.5f) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.24f)),
                )
            }
        }
        // Content is drawn last, so it sits above both the image and the scrim.
        content()
    }
}
