/*
 * Three callbacks for the chat composer layout, each casting its single untyped argument to the
 * type it expects, so a wrong argument type throws ClassCastException. The first copies a measured
 * size into two shared mutable states. The second reports whether a string fits a width on one
 * line. The third hands a placement scope to placeContent.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import navigation.ValueCallback2

class ChatComposerLayoutLambda(
    private val availableWidth: Int,
    private val rightControlsHeight: MutableState<Int>,
    private val menuWidth: MutableState<Int>,
) : ValueCallback2 {
    override fun invoke(value: Any?): Any? {
        val size = value as IntSize
        // The height is stored on every call, while menuWidth keeps its previous value unless the
        // condition below picks the height.
        rightControlsHeight.value = size.height
        // The measured height replaces the stored value only while the width is zero.
        val maxAvailable = if (availableWidth == 0 && size.height > 0) size.height else null
        menuWidth.value = maxAvailable ?: menuWidth.value
        return Unit
    }
}

class ChatComposerLayoutLambda2(
    private val textMeasurer: TextMeasurer,
    private val menuTextStyle: TextStyle,
    private val maxWidth: Int,
) : ValueCallback2 {
    override fun invoke(value: Any?): Any? {
        val candidate = value as String
        // Returns a Boolean: with maxWidth 150, a string measuring 120 pixels on one line gives
        // true and one measuring 160 gives false.
        return textMeasurer.measure(candidate, style = menuTextStyle, maxLines = 1).size.width <= maxWidth
    }
}

class ChatComposerLayoutLambda3(
    private val firstPlaceable: Placeable,
    private val secondPlaceable: Placeable,
    private val offset: Int,
) : ValueCallback2 {
    override fun invoke(value: Any?): Any? {
        val scope = value as Placeable.PlacementScope
        return `ChatComposerOverlayLayoutKt$ChatComposerOverlayLayout$1$1`.placeContent(
            firstPlaceable,
            secondPlaceable,
            offset,
            scope,
        )
    }
}
