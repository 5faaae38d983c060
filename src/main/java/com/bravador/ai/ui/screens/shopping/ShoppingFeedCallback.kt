/*
 * Wraps one of several small feed callbacks as a single function object: kind chooses the branch,
 * and captured holds what that branch works on. Each branch casts both captured and the argument
 * to the types it expects, so the two must match the kind. Kinds 3, 5 and the fallback return the
 * DisposableEffectResult from onDispose; the others return Unit.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import coil3.compose.AsyncImagePainter
import com.bravador.ai.shopping.ProductSearchCityAction
import com.bravador.ai.shopping.ShoppingChatLocation
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSession
import com.bravador.ai.shopping.ShoppingInfoItem

/** One-argument callback; [kind] selects how [captured] handles the argument. */
class ShoppingFeedCallback(val captured: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Any kind other than 0 to 6, including negatives, takes the last branch and must carry a
     * ShoppingFeedSession.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // The argument is ignored here; only the captured focus is cleared.
            0 -> {
                (captured as FocusManager).clearFocus()
                Unit
            }
            1 -> {
                val state = captured as MutableFloatState
                val value = arg as Float
                // Only finite, positive values are stored
                if (value.isFinite() && value > 0f) {
                    state.floatValue = value
                }
                Unit
            }
            2 -> {
                val item = captured as ShoppingInfoItem
                val receiver = arg as SemanticsPropertyReceiver
                // The placeholder is filled by text replacement, e.g. a title of "Fees" gives
                // 查看Fees说明.
                receiver.contentDescription = "查看{title}说明".replace("{title}", item.title)
                Unit
            }
            3 -> {
                val action = captured as ProductSearchCityAction
                (arg as DisposableEffectScope).onDispose { action.release() }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val onAspectRatio = captured as ((Float) -> Unit)?
                val result = arg as AsyncImagePainter.State.Success
                val image = result.result.image
                // Example: an 800×600 image reports 1.333; a zero-sized image or a missing
                // callback reports nothing.
                if (image.width > 0 && image.height > 0 && onAspectRatio != null) {
                    onAspectRatio(image.width.toFloat() / image.height)
                }
                Unit
            }
            5 -> {
                val location = captured as ShoppingChatLocation
                (arg as DisposableEffectScope).onDispose { location.release() }
            }
            6 -> {
                val layout = captured as ShoppingFeedLayout
                val receiver = arg as SemanticsPropertyReceiver
                // Any layout other than Waterfall is described as the single-column feed.
                receiver.stateDescription =
                    if (layout == ShoppingFeedLayout.Waterfall) "瀑布流" else "单列 Feed"
                Unit
            }
            else -> {
                // The session is released when the effect leaves composition or its keys change.
                val session = captured as ShoppingFeedSession
                (arg as DisposableEffectScope).onDispose { session.release() }
            }
        }
    }
}
