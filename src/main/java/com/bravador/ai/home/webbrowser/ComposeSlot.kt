/*
 * Depending on kind, this either draws a hint behind a text field's inner field or sizes a child
 * from a packed source size and a content scale. The three decoration kinds differ in layout and
 * in when the hint shows, and each passes the inner field, composer and change flags through
 * render. The measure kind takes density, content scale and packed size from the constructor, and
 * gets scope, measurable and constraints as the three invoke arguments.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.geometry.Size
import kotlin.math.roundToInt
import com.bravador.ai.settings.SettingsFeedbackStyle
import navigation.ComposableContent

/**
 * Text field decorations (placeholder shown behind the inner text field) and a measure
 * function sharing one class; [kind] selects which one runs. [color] holds the packed
 * placeholder color for the decorations and the packed value handed to the measure function.
 */
class ComposeSlot(
    val kind: Int,
    val color: Long,
    val primary: Any,
    val secondary: Any,
) : ComposableContent {
    /**
     * Each branch casts primary and secondary to the types its kind expects, so a kind paired with
     * the wrong arguments fails with a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        KIND_PLACEHOLDER_BOX -> {
            val query = primary as String
            val hint = secondary as String
            render({ innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // A blank query, including one of only whitespace, shows the hint;
                    // innerTextField is drawn afterwards so it sits above the hint.
                    if (query.isBlank()) Text(
                        hint,
                        color = Color(color.toULong()),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Light,
                        maxLines = 1
                    )
                    innerTextField()
                }
            }, p1, p2, p3)
        }
        KIND_PLACEHOLDER_BLOCK -> {
            val query = primary as String
            val hint = secondary as String
            render({ field ->
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(top = 8.dp), contentAlignment = Alignment.TopStart
                ) {
                    // Here only an empty query shows the hint, so a query of spaces hides it,
                    // unlike the isBlank checks in the other kinds.
                    if (query.isEmpty()) {
                        val textStyle = SettingsFeedbackStyle.createDefaultTextStyle(17, 22, 4)
                        Text(hint, color = Color(color.toULong()), style = textStyle)
                    }
                    field()
                }
            }, p1, p2, p3)
        }
        KIND_PLACEHOLDER_NONBLANK -> {
            val query = primary as String
            val hint = secondary as String
            render({ innerTextField ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                    // The hint is also skipped when it is blank itself, so no empty Text is laid
                    // out.
                    if (query.isBlank() && hint.isNotBlank()) Text(
                        hint,
                        color = Color(color.toULong()),
                        fontSize = 16.sp,
                        lineHeight = 22.sp
                    )
                    innerTextField()
                }
            }, p1, p2, p3)
        }
        else -> {
            // media3's resizeWithContentScale measure: the source size in dp (packed in color) scaled by the content
            // scale into the constraints, placed at the origin.
            val density = primary as Density
            val constraints = p3 as Constraints
            // The high 32 bits hold the width and the low 32 bits the height, each as float bits
            // in dp; 100 dp by 50 dp at density 2 gives a 200 by 100 px source.
            val source = Size(density.run { Float.fromBits((color shr 32).toInt()).dp.toPx() }, density.run { Float.fromBits(color.toInt()).dp.toPx() })
            // The factor is computed against the maximum constraints; with ContentScale.Fit and a
            // 400 by 400 maximum it is min(400/200, 400/100) = 2 on both axes.
            val scale = (secondary as ContentScale).computeScaleFactor(source, Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat()))
            // Only the maxima are replaced, giving 400 by 200 in that example, while the minimum
            // constraints pass through unchanged.
            val placeable = (p2 as Measurable).measure(constraints.copy(maxWidth = (source.width * scale.scaleX).roundToInt(), maxHeight = (source.height * scale.scaleY).roundToInt()))
            (p1 as MeasureScope).layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
    }

    // Runs the decoration with the inner text field, composer and change flags passed to invoke.
    @Suppress("UNCHECKED_CAST")
    private fun render(
        content: @Composable (@Composable () -> Unit) -> Unit,
        innerTextField: Any?,
        composer: Any?,
        changed: Any?,
    ) {
        (content as (Any?, Composer, Int) -> Unit).invoke(innerTextField, composer as Composer, changed as Int)
    }

    /**
     * Values 0 to 2 select a decoration, and any other kind value falls to the measure branch.
     */
    private companion object {
        const val KIND_PLACEHOLDER_BOX = 0
        const val KIND_PLACEHOLDER_BLOCK = 1
        const val KIND_PLACEHOLDER_NONBLANK = 2
    }
}
