/*
 * Maps a Compose state to a behaviour chosen by a branch number. Most branches cast the argument
 * to a GraphicsLayerScope and write alpha, scale or rotation from a Float in the state. Branch 3
 * paints a sweeping highlight and a faint outline onto a DrawScope. Some branches pass the
 * argument to a callback held in the state, and branches 10 and 12 return a Boolean about a
 * ChatMessage. The state is read on every call, so its value at that moment is used. A mismatched
 * state or argument type fails with ClassCastException when invoked.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.dp
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.referral.CouponReferralWebOwner

/**
 * One-argument lambda driven by [state]; [branch] selects which behaviour runs.
 */
class ChatAnimationLambda(
    val state: State<*>,
    val branch: Int,
) : Function1<Any?, Any> {
    /**
     * Side-effect branches return Unit and branches 10 and 12 return a Boolean, so a caller must
     * pair each branch with the result type it expects.
     */
    override fun invoke(p1: Any?): Any {
        when (branch) {
            // Branch 0 passes the tracked offset state and the pointer change to
            // ChatSelectionDragHandleLambda.clearTrackedOnChange and returns whatever that
            // returns.
            0 -> return ChatSelectionDragHandleLambda.clearTrackedOnChange(
                state as State<Offset?>,
                p1 as PointerInputChange,
            )
            1 -> {
                val s = state as State<Float>
                val scope = p1 as GraphicsLayerScope
                scope.alpha = s.value.toFloat()
                // Fades and grows together: a value of 0 gives alpha 0 and scale 0.92, 0.5 gives
                // 0.96, and 1 gives alpha 1 at full size.
                scope.scaleX = 0.92f + s.value.toFloat() * 0.08f
                // Copying scaleX keeps the scaling uniform.
                scope.scaleY = scope.scaleX
                return Unit
            }
            2 -> {
                val state = state as State<Function1<ChatMarkdownInlineUrlLink, Unit>>
                // The callback is read from the state at call time, so the latest lambda receives
                // the link from the ChatMarkdownMermaidSize.
                state.value.invoke((p1 as ChatMarkdownMermaidSize).link)
                return Unit
            }
            3 -> {
                // Dividing by 0.52 finishes the sweep when the state reaches 0.52, and the clamp
                // holds it there; for example 0.26 gives phase 0.5.
                val progress = (state as State<Float>).value / 0.52f
                val phase = progress.coerceIn(0f, 1f)
                val easedPhase = ChatComposables2.Easing.transform(phase)
                with(p1 as DrawScope) {
                    val width = size.width
                    // Shimmer band sweeps from one width left of the canvas to one width right of it.
                    val startX = (easedPhase * 2f - 1f) * width
                    // With an eased phase of 0 the band starts at -width, at 0.5 it starts at 0
                    // and at 1 it starts at width. The gradient runs diagonally and is visible
                    // only between stops 0.35 and 0.64, peaking at 62% white at 0.48.
                    val tint = Brush.linearGradient(
                        colorStops = arrayOf(
                            0f to Color.Transparent,
                            0.35f to Color.Transparent,
                            0.48f to Color.White.copy(alpha = 0.62f),
                            0.64f to Color.Transparent,
                            1f to Color.Transparent,
                        ),
                        start = Offset(startX, 0f),
                        end = Offset(startX + width, size.height),
                    )
                    // The rectangle moves with the gradient start, so the band stays inside the
                    // area being filled.
                    drawRect(brush = tint, topLeft = Offset(startX, 0f), size = size)
                    // The outline is drawn after the band so it sits on top of it, with 18dp
                    // corners and a 1dp stroke.
                    drawRoundRect(
                        color = Color.Black.copy(alpha = 0.035f),
                        size = size,
                        cornerRadius = CornerRadius(18.dp.toPx()),
                        style = Stroke(width = 1.dp.toPx()),
                    )
                }
                return Unit
            }
            4 -> {
                val progress = (state as State<Float>).value
                val scope = p1 as GraphicsLayerScope
                // Exit transform: progress 0 leaves the layer unchanged, 0.5 gives alpha 0.5,
                // scale 0.8 and 15 degrees, and 1 gives an invisible layer at 60% size turned 30
                // degrees.
                scope.alpha = 1f - progress
                scope.scaleX = 1f - progress * 0.4f
                scope.scaleY = 1f - progress * 0.4f
                scope.rotationZ = progress * 30f
                return Unit
            }
            5 -> {
                val progress = (state as State<Float>).value
                val scope = p1 as GraphicsLayerScope
                scope.alpha = progress
                // Mirror of branch 4: progress 0 gives an invisible layer at 60% size turned -30
                // degrees, and 1 ends unchanged.
                scope.scaleX = 0.6f + progress * 0.4f
                scope.scaleY = 0.6f + progress * 0.4f
                scope.rotationZ = -30f + progress * 30f
                return Unit
            }
            // The state value is used directly as the rotation in degrees.
            6 -> {
                (p1 as GraphicsLayerScope).rotationZ = (state as State<Float>).value
                return Unit
            }
            // Branches 7, 8, 9, 11 and 15 all copy the state value straight into alpha.
            7 -> {
                (p1 as GraphicsLayerScope).alpha = (state as State<Float>).value
                return Unit
            }
            8 -> {
                (p1 as GraphicsLayerScope).alpha = (state as State<Float>).value
                return Unit
            }
            9 -> {
                (p1 as GraphicsLayerScope).alpha = (state as State<Float>).value
                return Unit
            }
            10 -> {
                val message = p1 as ChatMessage
                val state = state as State<ChatUiState>
                // True only when this message has the id of the latest Assistant message and no
                // generation is running.
                val isLastAssistant = state.value.messages.lastOrNull { it.role == ChatMessageRole.Assistant }?.id == message.id
                return isLastAssistant && !state.value.isGenerating
            }
            11 -> {
                (p1 as GraphicsLayerScope).alpha = (state as State<Float>).value
                return Unit
            }
            12 -> {
                val msg = p1 as ChatMessage
                val state = state as State<ChatUiState>
                // Returns the result of ChatMessageUtils2.hasAttachments for this message and the
                // current generating flag.
                return ChatMessageUtils2.hasAttachments(msg, state.value.isGenerating)
            }
            13 -> {
                val download = p1 as HomeWebBrowserDownloadItem
                val state = state as State<Function1<HomeWebBrowserDownloadItem, Unit>>
                // Branches 13 and 16 both hand the download item to the callback currently held in
                // the state.
                state.value.invoke(download)
                return Unit
            }
            14 -> {
                val action = p1 as CouponReferralWebOwner
                val state = state as State<Function1<CouponReferralWebOwner, Unit>>
                // The current callback receives the CouponReferralWebOwner argument.
                state.value.invoke(action)
                return Unit
            }
            15 -> {
                (p1 as GraphicsLayerScope).alpha = (state as State<Float>).value
                return Unit
            }
            16 -> {
                val item = p1 as HomeWebBrowserDownloadItem
                val state = state as State<Function1<HomeWebBrowserDownloadItem, Unit>>
                state.value.invoke(item)
                return Unit
            }
            17 -> {
                val scale = (state as State<Float>).value
                val scope = p1 as GraphicsLayerScope
                // Branches 17 to 19 and every other number, including negatives, apply the state
                // value as a uniform scale.
                scope.scaleX = scale
                scope.scaleY = scale
                return Unit
            }
            18 -> {
                val scale = (state as State<Float>).value
                val scope = p1 as GraphicsLayerScope
                scope.scaleX = scale
                scope.scaleY = scale
                return Unit
            }
            19 -> {
                val scale = (state as State<Float>).value
                val scope = p1 as GraphicsLayerScope
                scope.scaleX = scale
                scope.scaleY = scale
                return Unit
            }
            else -> {
                val scale = (state as State<Float>).value
                val scope = p1 as GraphicsLayerScope
                scope.scaleX = scale
                scope.scaleY = scale
                return Unit
            }
        }
    }
}
