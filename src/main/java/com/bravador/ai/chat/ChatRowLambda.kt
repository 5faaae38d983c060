/*
 * Provides two function objects. One is a draw callback that renders an icon defined in a
 * 1024-unit square, stretched to the draw size. It consists of two clipped, filled and outlined
 * paths plus a thick ring with two lines from its centre. The other is a layout callback that
 * traces each new user-row size. It writes to a shared counter, so one counter handed to several
 * observers caps their combined traces.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.layout.LayoutCoordinates
import com.bravador.ai.user.UserProfile

class ChatRowLambda(
    private val cutoutPath: Path,
    private val color: Color,
    private val firstPath: Path,
    private val secondPath: Path,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Skips drawing when either side is zero or negative, so the scale below is never zero.
        if (drawScope.size.minDimension <= 0f) return
        // The icon is drawn in a 1024 x 1024 coordinate space
        val scaleX = drawScope.size.width / 1024f
        // Scaling is per axis, so a non-square size distorts the icon. A 48×24 px area gives
        // scaleX 0.046875 and scaleY 0.0234375.
        val scaleY = drawScope.size.height / 1024f
        // Widths are in icon units and scale with the drawing. At 48 px, 21.333 × 0.046875 is
        // about 1 px.
        val flatStrokeStyle = Stroke(
            width = 21.333f,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
        val presetStrokeStyle = Stroke(
            width = 85.333f,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
        drawScope.scale(scaleX, scaleY, pivot = Offset.Zero) {
            // Difference clipping draws the paths everywhere except inside cutoutPath. The ring
            // and lines after this block are not clipped.
            clipPath(cutoutPath, clipOp = ClipOp.Difference) {
                drawPath(firstPath, color)
                // Stroking after filling widens each path's edge by about 10.67 units on each
                // side.
                drawPath(firstPath, color, style = flatStrokeStyle)
                drawPath(secondPath, color)
                drawPath(secondPath, color, style = flatStrokeStyle)
            }
            val circleCenter = Offset(790f, 800f)
            // A radius of 180 with an 85.333 stroke reaches about 222.7 units from the centre, so
            // at most x 1012.7 and y 1022.7.
            drawCircle(
                color = color,
                radius = 180f,
                center = circleCenter,
                style = presetStrokeStyle
            )
            // The first line runs 104 units up from the ring's centre. The second runs 78 right
            // and 44 down.
            drawLine(
                color = color,
                start = Offset(790f, 696f),
                end = circleCenter,
                strokeWidth = 85.333f,
                cap = StrokeCap.Round
            )
            drawLine(
                color = color,
                start = circleCenter,
                end = Offset(868f, 844f),
                strokeWidth = 85.333f,
                cap = StrokeCap.Round
            )
        }
    }

    class UserRowLayoutObserver(
        private val counter: UserRowLayoutCounter,
        private val message: ChatMessage,
        private val user: UserProfile,
        private val startTime: Long
    ) : (LayoutCoordinates) -> Unit {
        override fun invoke(coordinates: LayoutCoordinates) {
            val width = coordinates.size.width
            val height = coordinates.size.height
            // Stays null unless this call raises the counter. Empty sizes, repeated sizes and
            // calls past the limit are therefore not traced.
            var layoutCount: Int? = null
            // Count each new non-empty size, up to the counter's limit
            if (width > 0 && height > 0 && (width != counter.lastWidth || height != counter.lastHeight)) {
                counter.lastWidth = width
                counter.lastHeight = height
                var count = counter.layoutCount
                // A negative limit counts as 0. With maxLayouts 3, the first three distinct sizes
                // are traced, and after that only lastWidth and lastHeight keep updating.
                if (count < counter.maxLayouts.coerceAtLeast(0)) {
                    count++
                    counter.layoutCount = count
                    layoutCount = count
                }
            }
            if (layoutCount != null) {
                // The payload is built in a lambda from the message id, user, current size,
                // startTime and running count.
                ChatPerfTracker.trace("multi_chat_user_row_layout") {
                    mapOf(
                        "messageId" to message.id,
                        "user" to user,
                        "width" to coordinates.size.width,
                        "height" to coordinates.size.height,
                        "startTime" to startTime,
                        "layoutCount" to layoutCount
                    )
                }
            }
        }
    }
}
