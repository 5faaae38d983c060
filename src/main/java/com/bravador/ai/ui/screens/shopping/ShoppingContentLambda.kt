/*
 * Renders one of three composable bodies picked by kind, with primary and secondary holding that
 * kind's inputs. Kind 0 is a bottom sheet over a tap-to-close scrim, kind 1 is a loading or
 * failure row for a city list, and any other kind is a text-field decoration with a placeholder.
 * The secondary constructor builds kind 1 from a location state and a close callback, and swaps
 * their order so that primary holds the callback. The casts of primary, secondary and scope must
 * match kind, or they throw.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatModelPickerScrim
import com.bravador.ai.sheetSurface
import com.bravador.ai.shopping.ShoppingFeedLocationState
import com.bravador.ai.themedColor

class ShoppingContentLambda(
    val kind: Int,
    val primary: Any,
    val secondary: Any,
) {
    constructor(cityState: ShoppingFeedLocationState, onClose: () -> Unit) : this(1, onClose, cityState)

    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                val onClose = primary as () -> Unit
                val content = secondary as @Composable () -> Unit
                val sheetScope = scope as BoxWithConstraintsScope
                ChatModelPickerScrim(visible = true)
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(onClose) { detectTapGestures { onClose() } },
                )
                val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
                // The sheet is 82% of the available height, capped so it never reaches under the
                // status bar. For example, with maxHeight 800dp and a 24dp top inset, 656dp is
                // below 776dp and is kept.
                val contentHeight = (sheetScope.maxHeight * 0.82f).coerceAtMost(
                    sheetScope.maxHeight - topInset,
                )
                Box(
                    modifier = with(sheetScope) {
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(contentHeight)
                            .testTag("shopping.city.sheet")
                    }
                        .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
                        .background(shoppingLandingSurface())
                        .sheetSurface()
                        .imePadding(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    content.invoke()
                }
            }
            1 -> {
                val cityState = secondary as ShoppingFeedLocationState
                val onClose = primary as () -> Unit
                scope as LazyItemScope
                // While loading, a progress bar shows. Otherwise, an empty city list shows a retry
                // message whose retry calls onClose, and a non-empty list renders nothing here.
                when {
                    cityState.isLoading -> LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    cityState.cities.isEmpty() -> showFeedbackWithRetry(
                        message = "城市列表加载失败，请重试",
                        onRetry = onClose,
                    )
                }
            }
            else -> {
                val text = primary as String
                val textStyle = secondary as TextStyle
                val innerTextField = scope as @Composable () -> Unit
                Box(contentAlignment = Alignment.TopStart) {
                    // The placeholder shows only while text is empty. It is one clipped line in a
                    // themed grey, and innerTextField is drawn after it in the same top-start box,
                    // so typed text appears in the same spot.
                    if (text.isEmpty()) {
                        Text(
                            text = "想买什么？我帮你比价找优惠",
                            modifier = Modifier.testTag(
                                "shopping.composer.placeholder",
                            ),
                            style = textStyle.copy(
                                color = themedColor(
                                    lightHex = "#A3A7AF",
                                    darkHex = "#8E8E93",
                                ),
                            ),
                            softWrap = false,
                            maxLines = 1,
                            overflow = TextOverflow.Clip,
                        )
                    }
                    innerTextField()
                }
            }
        }
    }
}
