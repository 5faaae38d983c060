/*
 * Shows a shared image file as a centred white rounded card sized to the image's proportions, with
 * a bitmap supplied by the caller. The image file is read for its dimensions only, and the
 * resulting aspect ratio is compared with the aspect ratio of the available space to choose width
 * and height fractions for the card. Until the caller passes a non-null bitmap, a text placeholder
 * fills the card. Tapping the preview area calls onClose.
 */
package com.bravador.ai.chat.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import java.io.File

@Composable
fun BoxScope.ChatShareImagePreview(
    file: File,
    bitmap: Bitmap?,
    onClose: () -> Unit,
) {
    // Only the image bounds are decoded here, the pixels are not loaded.
    val options = remember(file) {
        // Keyed on file, so the bounds are read once per file rather than on every recomposition.
        BitmapFactory.Options()
            .apply {
                inJustDecodeBounds = true
                // If the file cannot be read as an image, outWidth and outHeight are left
                // non-positive, and the check below turns that into a null ratio and a full-size
                // card.
                BitmapFactory.decodeFile(file.path, this)
            }
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        val imageAspectRatio = if (options.outWidth > 0 && options.outHeight > 0) {
            options.outWidth.toFloat() / options.outHeight.toFloat()
        } else {
            null
        }
        val maxImageWidth = maxWidth
        val maxImageHeight = maxHeight
        // Width over height of the space left after the 16 dp padding, in dp units, compared
        // against the image's own ratio below.
        val maxSizeAspectRatio = maxImageWidth.value / maxImageHeight.value
        // A wider-than-space image takes the full width. Otherwise the width shrinks to match the
        // height. For a 300x600 dp space (ratio 0.5) and a 300x900 image (ratio 0.333), this gives
        // 600*0.333/300 ≈ 0.67. The 0.35 floor keeps very narrow images from collapsing.
        val imageWidthFraction = when {
            imageAspectRatio == null -> 1f
            imageAspectRatio > maxSizeAspectRatio -> 1f
            else -> (maxImageHeight.value * imageAspectRatio / maxImageWidth.value)
                .coerceAtLeast(0.35f)
        }
        val imageHeightFraction = when {
            imageAspectRatio == null -> 1f
            // For a 1000x500 image (ratio 2) in that 300x600 space, this gives 300/2/600 = 0.25,
            // which the floor raises to 0.35.
            imageAspectRatio > maxSizeAspectRatio -> (maxImageWidth.value / imageAspectRatio / maxImageHeight.value)
                .coerceAtLeast(0.35f)
            else -> 1f
        }

        // The card has no click handler of its own, so a tap anywhere in this area, card included,
        // reaches onClose.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onClose),
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth(imageWidthFraction)
                    .fillMaxHeight(imageHeightFraction)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(20.dp),
                    )
                    .padding(10.dp),
            ) {
                when {
                    bitmap != null -> Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "图片预览",
                        contentScale = androidx.compose.ui.layout.ContentScale.Fit,
                        modifier = Modifier.fillMaxSize(),
                    )

                    else -> Text(
                        text = "正在解码图片...",
                        color = Color.Black,
                    )
                }
            }
        }
    }
}
