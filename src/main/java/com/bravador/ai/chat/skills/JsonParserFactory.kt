/*
 * Either draws rounded-rectangle shapes from JSON layout data or guards a tab click, depending on
 * kind. The public constructor that is used fixes kind: the JsonObject one sets 0 and the Context
 * one sets 1. Arguments are held as Any and cast back in invoke, so invoke must get a DrawScope
 * for kind 0 and a String for kind 1.
 */
package com.bravador.ai.chat.skills

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 技能域 lambda 集合。以 kind 派发。
 */
class JsonParserFactory private constructor(
    private val kind: Int,
    private val index: Int,
    private val arg1: Any,
    private val arg2: Any,
    private val arg3: Any,
) : (Any?) -> Any? {

    constructor(payload: JsonObject, index: Int, colors: ArrayList<Color>, alphas: ArrayList<Number>) : this(0, index, payload, colors, alphas)
    constructor(index: Int, context: Context, currentIndex: MutableIntState, visible: MutableState<Boolean>) : this(1, index, context, currentIndex, visible)

    override fun invoke(value: Any?): Any? = when (kind) {
        // K_COMPOSITION_DRAW
        0 -> {
            val payload = arg1 as JsonObject
            val colors = arg2 as ArrayList<Color>
            val alphas = arg3 as ArrayList<Number>
            val scope = value as DrawScope
            val compositions = payload["compositions"]!!.jsonArray
            // The compositions array needs an entry at index % 4; a negative index gives a
            // negative remainder and fails here.
            val shapes = compositions[index % 4].jsonArray
            shapes.forEachIndexed { shapeIndex, element ->
                val shape = element.jsonObject
                val height = scope.size.height * (floatField("height", shape) ?: 1f)
                // A missing width makes the shape as wide in pixels as it is tall.
                val width = (floatField("width", shape))?.let { scope.size.width * it } ?: height
                // Without left the shape is anchored by right. Canvas width 200, right 0.1 and
                // width 50 give left 0.9 × 200 − 50 = 130, leaving 20 px at the right edge; top
                // and bottom work the same way.
                val left = (floatField("left", shape))?.let { scope.size.width * it }
                    ?: ((1 - (floatField("right", shape) ?: 0f)) * scope.size.width - width)
                val top = (floatField("top", shape))?.let { scope.size.height * it }
                    ?: ((1 - (floatField("bottom", shape) ?: 0f)) * scope.size.height - height)
                // Needs at least four numeric entries, read in order as top-left, top-right,
                // bottom-right and bottom-left.
                val radii = shape["radii"]!!.jsonArray.map {
                    it.jsonPrimitive.content.toFloat()
                }
                val minSize = minOf(width, height)
                val r0 = radii[0]
                val r1 = radii[1]
                val r2 = radii[2]
                val r3 = radii[3]
                // 按相邻圆角之和缩放，避免圆角超出矩形
                val radiusScale = minSize / maxOf(
                    1.0f,
                    r1 + r0,
                    r2 + r1,
                    r3 + r2,
                    r0 + r3
                )
                // For a 100 × 60 shape with all radii 1, the largest adjacent sum is 2, so
                // radiusScale is 30 and each corner is 30. The 1.0 floor keeps all-zero radii from
                // dividing by zero.
                val path = Path()
                path.addRoundRect(
                    RoundRect(
                        left = left,
                        top = top,
                        right = left + width,
                        bottom = top + height,
                        topLeftCornerRadius = CornerRadius(r0 * radiusScale),
                        topRightCornerRadius = CornerRadius(r1 * radiusScale),
                        bottomRightCornerRadius = CornerRadius(r2 * radiusScale),
                        bottomLeftCornerRadius = CornerRadius(r3 * radiusScale)
                    )
                )
                val rotation = floatField("rotation", shape) ?: 0f
                val pivot = Offset(width / 2 + left, height / 2 + top)
                // The first shape takes colors[3] and all others take colors[1], so colors needs
                // four entries; alphas needs one entry per shape.
                val colorIndex = if (shapeIndex == 0) 3 else 1
                val color = colors[colorIndex].copy(alpha = alphas[shapeIndex].toFloat())
                // The pivot is the rectangle centre, so the shape turns in place. withTransform
                // undoes the rotation after each shape, so rotations do not add up.
                scope.withTransform({
                    rotate(rotation, pivot)
                }) { drawPath(path, color) }
            }
        }
        // K_TAB_CLICK_GUARD
        else -> {
            val context = arg1 as Context
            val currentIndex = arg2 as MutableIntState
            val visible = arg3 as MutableState<Boolean>
            val text = value as String
            // Only the tab whose index is currently selected reacts: it hides the visible state,
            // then shows text as a short toast.
            if (index == currentIndex.intValue) {
                visible.value = false
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
            Unit
        }
    }
}
