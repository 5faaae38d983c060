/*
 * Acts as a one-argument function whose behaviour is chosen by caseIndex. Each case casts the
 * argument to the type it expects, and a wrong type makes that cast throw. Most cases either
 * configure the argument and return Unit, build a new value from it, or draw on a DrawScope. The
 * argument they configure is a graphics layer, a semantics node or a Json builder. Any index
 * outside 0 to 12 reaches the cross-drawing branch.
 */
package com.bravador.ai.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import kotlinx.serialization.json.JsonBuilder

/**
 * Single function object that runs one of several small lambdas, chosen by [caseIndex].
 */
class LambdaSwitchFunction(
    val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // Cases 0 and 1 require a Long argument.
            0 ->
                passThroughZero(p1 as Long)

            1 ->
                passThroughOne(p1 as Long)

            // Offscreen compositing renders the layer into its own buffer before it is drawn.
            2 -> {
                (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
                Unit
            }

            3 -> {
                (p1 as SemanticsPropertyReceiver).heading()
                Unit
            }

            4 -> {
                // Replaces &amp;, &#38; and &#x26; with & ignoring case, then trims trailing
                // characters in trailingPunctuation, so a match a&AMP;b becomes a&b.
                val match = p1 as MatchResult
                match.value
                    .replace("&amp;", "&", ignoreCase = true)
                    .replace("&#38;", "&", ignoreCase = true)
                    .replace("&#x26;", "&", ignoreCase = true)
                    .trimEnd { it in trailingPunctuation }
            }
            5 -> {
                // Splits at the first =. No = or an empty key gives null, and only a decoded key
                // matching lch in any case returns the decoded value, so LCH=x gives x.
                val pair = p1 as String
                val equalsIndex = pair.indexOf('=')
                if (equalsIndex <= 0) {
                    null
                } else {
                    val key = pair.substring(0, equalsIndex).decodeUrlComponent()
                    if (!key.equals("lch", ignoreCase = true)) {
                        null
                    } else {
                        pair.substring(equalsIndex + 1).decodeUrlComponent()
                    }
                }
            }
            6 -> {
                (p1 as SemanticsPropertyReceiver).stateDescription = "\u5df2\u6298\u53e0"
                Unit
            }
            7 -> {
                // The list must hold two Ints and a String at indices 0–2, and an empty string
                // becomes a null overshootLabel.
                val initialState = p1 as List<*>
                AnimatedOffsetState(
                    from = initialState[0] as Int,
                    to = initialState[1] as Int,
                    overshootLabel = (initialState[2] as String).takeIf(String::isNotEmpty),
                )
            }
            // Sets a fixed content description; case 12 does likewise with other text.
            8 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = "\u7fa4\u804a"
                Unit
            }
            9 -> {
                (p1 as JsonBuilder).run {
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                }
                Unit
            }
            10 -> {
                // Formats an entry as key:value, with a null printed as null, so key a and value 1
                // give a:1.
                val entry = p1 as Map.Entry<*, *>
                "${entry.key}:${entry.value}"
            }
            11 -> {
                (p1 as DrawScope).run {
                    val bodyColor = themedColor("#D9DDE7", "#D9DDE7").copy(alpha = 0.9f)
                    val centerColor = hexColor("#EC943C")

                    // Sizes come from dp at the current density. At density 1 on a 200 by 100
                    // canvas, center is (170, 64) and bodyEndX is min(182.4, 198) = 182.4.
                    val strokeWidth = 2.dp.toPx()
                    val radius = 20.dp.toPx()
                    val padding = 10.dp.toPx()
                    val center = Offset(
                        x = size.width - radius - padding,
                        y = size.height * 0.64f,
                    )
                    val bodyEndX = (center.x + radius * 0.62f).coerceAtMost(size.width - strokeWidth)

                    // Two horizontal lines at 29% and 67% of the height run from the left edge to
                    // bodyEndX.
                    drawLine(
                        color = bodyColor,
                        start = Offset(0f, size.height * 0.29f),
                        end = Offset(bodyEndX, size.height * 0.29f),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                    drawLine(
                        color = bodyColor,
                        start = Offset(0f, size.height * 0.67f),
                        end = Offset(bodyEndX, size.height * 0.67f),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                    // The fill is drawn before the ring and arc so both stay visible on top of it.
                    drawCircle(
                        color = Color.White.copy(alpha = 0.76f),
                        radius = radius,
                        center = center,
                    )
                    drawCircle(
                        color = themedColor("#D9DDE7", "#D9DDE7").copy(alpha = 0.72f),
                        radius = radius,
                        center = center,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                    // The arc starts at -18 degrees and sweeps 116 degrees clockwise inside the
                    // circle's bounding square, as a stroke without the center.
                    drawArc(
                        color = centerColor,
                        startAngle = -18f,
                        sweepAngle = 116f,
                        useCenter = false,
                        topLeft = Offset(center.x - radius, center.y - radius),
                        size = Size(radius * 2f, radius * 2f),
                        style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round),
                    )
                }
            }
            12 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = "\u5173\u95ed\u65b0\u529f\u80fd\u4ecb\u7ecd"
                Unit
            }
            else -> {
                (p1 as DrawScope).run {
                    // Reached by any other index, including negatives. Draws two diagonals inset
                    // 1dp from each corner, forming an X across the canvas.
                    val strokeWidth = 1.8.dp.toPx()
                    val color = themedColor("#4E5562", "#4E5562").copy(alpha = 0.92f)
                    drawLine(
                        color = color,
                        start = Offset(1.dp.toPx(), 1.dp.toPx()),
                        end = Offset(size.width - 1.dp.toPx(), size.height - 1.dp.toPx()),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                    drawLine(
                        color = color,
                        start = Offset(size.width - 1.dp.toPx(), 1.dp.toPx()),
                        end = Offset(1.dp.toPx(), size.height - 1.dp.toPx()),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round,
                    )
                }
            }
        }
    }
}
