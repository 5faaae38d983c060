/*
 * Renders a circular avatar crop editor. The bitmap is sized to cover a square crop area, and
 * pinch and drag gestures write a zoom factor and pan offset into the caller-owned scale and
 * offset states. The image's graphics layer reads those states back to draw. Below the circle sit
 * a hint line, an optional red message and a confirm button. The button runs an
 * AvatarCropConfirmAction built from the same bitmap, crop size, states, coroutine scope and
 * result callback. invoke takes a BoxWithConstraintsScope, whose maximum width and height size the
 * crop area.
 */
package com.bravador.ai.settings

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.pointer.pointerInput
import com.bravador.ai.hexColor
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope

internal class AvatarCropContent(
    private val bitmap: Bitmap,
    private val scale: MutableFloatState,
    private val offset: MutableState<AvatarCropOffset>,
    private val errorMessage: String?,
    private val saving: Boolean,
    private val messageState: MutableState<String?>,
    private val confirmEnabled: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onResult: (ByteArray) -> Unit,
) {
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        // The crop square is the smaller of the width less 48dp of margin and 58% of the height;
        // for example, 360x800dp gives min(312, 464) = 312dp.
        val cropSize = minOf(scope.maxWidth - 48.dp, scope.maxHeight * 0.58f)
        val density = LocalDensity.current
        val cropSizePx = with(density) { cropSize.toPx() }
        // Scale the bitmap so that it covers the whole crop circle.
        val imageSize = if (bitmap.width <= 0 || bitmap.height <= 0 || cropSizePx <= 0f) {
            // A zero-sized bitmap or crop area gives an empty image, which also makes every pan
            // bound below 0.
            AvatarCropSize(0f, 0f)
        } else {
            // Taking the larger ratio makes the shorter side match the crop size: a 1000x500
            // bitmap in a 900px crop gives max(0.9, 1.8) = 1.8, so the image is 1800x900px.
            val base = max(cropSizePx / bitmap.width, cropSizePx / bitmap.height)
            AvatarCropSize(bitmap.width * base, bitmap.height * base)
        }
        val imageWidth = with(density) { imageSize.width.toDp() }
        val imageHeight = with(density) { imageSize.height.toDp() }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            Box(
                modifier = Modifier
                    .size(cropSize)
                    .clip(CircleShape)
                    .background(Color.Black)
                    .border(2.dp, Color.White.copy(alpha = 0.9f), CircleShape)
                    .semantics { role = Role.Image }
                    .graphicsLayer {
                        clip = true
                        shape = CircleShape
                    }
                    .pointerInput(bitmap, cropSizePx) {
                        detectTransformGestures { _, pan, zoom, _ ->
                            val nextScale = (scale.floatValue * zoom).coerceIn(1f, 4f)
                            val currentOffset = offset.value
                            val nextOffset = Offset(currentOffset.offsetX + pan.x, currentOffset.offsetY + pan.y)
                            val imageWidth = imageSize.width * nextScale
                            val imageHeight = imageSize.height * nextScale
                            // Each axis offset is bounded by half of how far displayed image size
                            // times scale exceeds the crop size. It is pinned to 0 when there is no
                            // excess.
                            val halfWidth = max(0f, (imageWidth - cropSizePx) / 2f)
                            val halfHeight = max(0f, (imageHeight - cropSizePx) / 2f)
                            scale.floatValue = nextScale
                            // Example: with the 1800x900px image at scale 2 and a 900px crop, the
                            // bounds are ±1350px horizontally and ±450px vertically. The pan is
                            // added before clamping, so a drag past an edge stops at the bound.
                            offset.value = AvatarCropOffset(
                                nextOffset.x.coerceIn(-halfWidth, halfWidth),
                                nextOffset.y.coerceIn(-halfHeight, halfHeight)
                            )
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The image is centered in the box, and the layer scales about its center by
                // default, which is why the pan bounds are plus or minus half the excess.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .size(imageWidth, imageHeight)
                        .graphicsLayer {
                            // The states are read inside the graphicsLayer block, so gesture
                            // updates redraw the layer without recomposing the image.
                            scaleX = scale.floatValue
                            scaleY = scale.floatValue
                            translationX = offset.value.offsetX
                            translationY = offset.value.offsetY
                        }
                )
            }
            Text(
                text = "拖动或缩放照片，调整圆形头像范围",
                modifier = Modifier.padding(horizontal = 24.dp),
                color = Color.White.copy(alpha = 0.72f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            // A non-null errorMessage from the caller takes precedence over the message held in
            // messageState.
            val displayMessage = errorMessage ?: messageState.value
            if (displayMessage != null) {
                Text(
                    text = displayMessage,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = hexColor("#CF4C44"),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
            }
            // The constructor's scope is named explicitly because the invoke parameter, also
            // called scope, shadows it. The action is rebuilt only when a key changes identity.
            // The state objects keep their identity while their values change, so panning and
            // zooming do not rebuild it.
            val confirm = remember(
                    messageState,
                    confirmEnabled,
                    this@AvatarCropContent.scope,
                    bitmap,
                    cropSizePx,
                    scale,
                    offset,
                    onResult
                ) {
                    AvatarCropConfirmAction(
                        this@AvatarCropContent.scope,
                        messageState,
                        confirmEnabled,
                        onResult,
                        bitmap,
                        cropSizePx,
                        scale,
                        offset
                    )
                }
            // The button is disabled while saving and when the crop area has no size, which covers
            // the empty-image case above.
            Button(
                onClick = { confirm.invoke() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(48.dp),
                enabled = !saving && cropSizePx > 0f,
                colors = ButtonDefaults.buttonColors(
                    containerColor = hexColor("#111217"),
                    contentColor = Color.White
                )
            ) {
                Text("")
            }
        }
    }
}
