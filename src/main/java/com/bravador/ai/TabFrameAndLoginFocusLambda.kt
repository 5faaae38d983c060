/*
 * Serves two unrelated callbacks chosen by kind. Kind 0 records a browser tab's on-screen frame
 * and keeps an in-flight zoom transition pointed at it. Any other kind composes the coupon
 * referral login entry. The first, second and third slots hold different types for each kind, and
 * the kind 0 path never reads second.
 */
package com.bravador.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.referral.CouponReferralLoginEntry

// kind selects which captured lambda body runs
class TabFrameAndLoginFocusLambda(val first: Any?, val kind: Int, val second: Any?, val third: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val fromMap = first as SnapshotStateMap<String, Rect>
                val verticalBounds = third as MutableState<HomeWebBrowserZoomTransition?>
                val tabId = p1 as String
                val frame = p2 as Rect
                fromMap[tabId] = frame
                val activeTransition = verticalBounds.value
                // The map is updated for every tab. After that, only a transition moving along the
                // y axis for this same nonblank tab id is retargeted, and only when its frame
                // actually differs.
                if (
                    activeTransition != null &&
                    activeTransition.plusYAxis() &&
                    !activeTransition.tab?.id.isNullOrBlank() &&
                    activeTransition.tab?.id == tabId &&
                    activeTransition.toFrame != frame
                ) {
                    verticalBounds.value = activeTransition.copy(toFrame = frame)
                }
            }
            else -> {
                val focusManager = first as FocusManager
                val keyboardController = second as SoftwareKeyboardController?
                val onLoginEntered = third as () -> Unit
                val composer = p1 as Composer
                val changed = p2 as Int
                // Uses the same change-bit test as the other Compose lambdas: changed = 2 lets the
                // composer skip, and any other value composes the login entry.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // A click clears focus and hides the keyboard, if there is one, before running
                    // the login callback.
                    val content: @Composable () -> Unit = {
                        CouponReferralLoginEntry(
                            onClick = {
                                focusManager.clearFocus()
                                keyboardController?.hide()
                                onLoginEntered()
                            }
                        )
                    }
                    @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer, changed)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
