/*
 * Applies a value to a captured MutableState in one of several ways, picked by kind, and always
 * returns Unit. Most kinds cast the value and assign it directly. Other kinds filter or trim the
 * value first, or hand off a pending callback or deferred. The cast types must match what the
 * state really holds, or the call fails at runtime.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.bravador.ai.feedback.FeedbackContactType
import com.bravador.ai.feedback.FeedbackEntryMode
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.member.MemberOption
import kotlinx.coroutines.CompletableDeferred

// kind selects which state update is applied to the captured state.
class StateSetterCallback(
    val state: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> (state as MutableState<String>).value = value as String
            1 -> (state as MutableState<String>).value = value as String
            2 -> (state as MutableState<FeedbackContactType>).value = value as FeedbackContactType
            3 -> (state as MutableState<Boolean>).value = value as Boolean
            // The pending chooser callback is cleared before it receives the result URIs, so each
            // callback gets at most one result. When no callback is pending, the result is
            // dropped.
            4 -> {
                val activityResult = value as ActivityResult
                val pendingFilePathCallback = state.value as ValueCallback<Array<Uri>>?
                if (pendingFilePathCallback != null) {
                    state.value = null
                    pendingFilePathCallback.onReceiveValue(
                        HomeBrowserUrlUtils.getChooserResultUris(activityResult.resultCode, activityResult.data)
                    )
                }
            }
            5 -> (state as MutableState<String>).value = value as String
            6 -> {
                val id = value as String
                @Suppress("UNCHECKED_CAST")
                val items = state.value as List<FeedbackImageAttachment>
                // Removes every attachment whose id matches. An unknown id leaves the list equal
                // to before, but it is still reassigned.
                state.value = items.filterNot { it.id == id }
            }
            7 -> {
                val coordinates = value as LayoutCoordinates
                state.value = coordinates.boundsInRoot()
            }
            8 -> {
                val request = value as ExternalWebIntentRequest
                // The state is cleared only if it still holds this request, so a newer request
                // stored in the meantime is kept.
                if (state.value == request) {
                    state.value = null
                }
            }
            9 -> {
                val coordinates = value as LayoutCoordinates
                state.value = coordinates.boundsInRoot()
            }
            10 -> (state as MutableState<LoginKeyboardFocusTarget?>).value = value as LoginKeyboardFocusTarget?
            11 -> (state as MutableState<LoginKeyboardFocusTarget?>).value = value as LoginKeyboardFocusTarget?
            12 -> (state as MutableState<String>).value = (value as String).filter(Char::isDigit).take(11)
            // Keeps digits only and caps the length at 6, in the same way as the 11-digit filter
            // above. For example, "12-34 5678" becomes "123456".
            13 -> (state as MutableState<String>).value = (value as String).filter(Char::isDigit).take(6)
            14 -> {
                // The content is drawn before the deferred is completed, so a waiter resumes only
                // after a frame has drawn. Completing an already completed deferred has no effect.
                val drawScope = value as ContentDrawScope
                drawScope.drawContent()
                @Suppress("UNCHECKED_CAST")
                val deferredGrab = state.value as CompletableDeferred<Unit>?
                if (deferredGrab != null) {
                    deferredGrab.complete(Unit)
                }
            }
            // Kinds 15 and 16 behave the same, and both accept null to clear the selection.
            15, 16 -> (state as MutableState<MemberOption?>).value = value as MemberOption?
            17 -> (state as MutableState<FeedbackEntryMode?>).value = value as FeedbackEntryMode?
            18 -> (state as MutableState<Boolean>).value = value as Boolean
            else -> (state as MutableState<Bitmap?>).value = value as Bitmap
        }
        // Returns Unit because the function type requires Any.
        return Unit
    }
}
