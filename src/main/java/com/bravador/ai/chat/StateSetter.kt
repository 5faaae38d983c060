/*
 * Turns one generic callback into many typed state writers: invoke casts the input to the type its
 * index expects, derives a value and stores it in the MutableState it holds. An input of the wrong
 * type throws ClassCastException, so each instance must only get the input type of its index.
 * Nearly every branch returns Unit; index 24 alone reads the state and returns an IntOffset.
 * Indices 24, 25, 26 and 28 treat the state as a Float, and 9 and 16 treat it as an Int.
 */
package com.bravador.ai.chat

import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.multichat.MultiChatModels
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import kotlin.math.roundToInt

// Shared state-writing callback; [index] selects which behaviour applies to [state].
class StateSetter(
    val state: MutableState<Any?>,
    val index: Int
) : Function1<Any?, Any> {
    /**
     * Several indices behave alike: 2 and 3 store a ModelInfo, 4 and 5 a LatexSize, and 7, 8, 13
     * and 21 a layout's bounds in the root.
     */
    override fun invoke(input: Any?): Any = when (index) {
        0 -> {
            val value = input as Int
            state.value = value
            kotlin.Unit
        }

        1 -> {
            val value = input as ChatEvent
            state.value = value
            kotlin.Unit
        }

        2 -> {
            val value = input as ModelInfo
            state.value = value
            kotlin.Unit
        }

        3 -> {
            val value = input as ModelInfo
            state.value = value
            kotlin.Unit
        }

        4 -> {
            val value = input as LatexSize
            state.value = value
            kotlin.Unit
        }

        5 -> {
            val value = input as LatexSize
            state.value = value
            kotlin.Unit
        }

        6 -> {
            val value = input as String
            // The string is wrapped in Url before it is stored, so readers of this state get a Url
            // rather than a String.
            state.value = Url(value)
            kotlin.Unit
        }

        7 -> {
            val bounds = (input as LayoutCoordinates).boundsInRoot()
            state.value = bounds
            kotlin.Unit
        }

        8 -> {
            val bounds = (input as LayoutCoordinates).boundsInRoot()
            state.value = bounds
            kotlin.Unit
        }

        9 -> {
            val chatAsyncContentHeightChangeAction = input as ChatAsyncContentHeightChangeAction
            if (chatAsyncContentHeightChangeAction === ChatAsyncContentHeightChangeAction.Apply) {
                // Each Apply adds one, so 4 becomes 5. Any other action leaves the count as it is,
                // and the state must already hold a Number.
                state.value = (state.value as Number).toInt() + 1
            }
            kotlin.Unit
        }

        10 -> {
            setToggleState(
                state,
                input as Boolean
            )
            kotlin.Unit
        }

        11 -> {
            val value = input as String
            state.value = value
            kotlin.Unit
        }

        12 -> {
            val value = input as Boolean
            state.value = value
            kotlin.Unit
        }

        13 -> {
            val bounds = (input as LayoutCoordinates).boundsInRoot()
            state.value = bounds
            kotlin.Unit
        }

        14 -> {
            state.value = (input as IntSize)
            kotlin.Unit
        }

        15 -> {
            val value = input as Boolean
            state.value = value
            kotlin.Unit
        }

        16 -> {
            val height = (input as IntSize).height
            // The state is written only on a real change: a stored 120 and a new height of 120
            // leave it untouched.
            if ((state.value as Number).toInt() != height) {
                state.value = height
            }
            kotlin.Unit
        }

        17 -> {
            val value = input as Int
            state.value = value
            kotlin.Unit
        }

        18 -> {
            val value = input as Boolean
            state.value = value
            kotlin.Unit
        }

        19 -> {
            val value = input as Boolean
            state.value = value
            kotlin.Unit
        }

        20 -> {
            val runtimeTask = input as RuntimeTaskIntent
            val runtimeSkillId = runtimeTask.runtimeSkillId
            val title = runtimeTask.title
            // Stores the chosen skill first, then logs a successful selection event for it.
            state.value = SelectedRuntimeTask(runtimeSkillId, title)
            AnalyzeTracker.trackChatSkillFlow(
                action = "select",
                entrySource = "composer_shortcut",
                result = "success",
                skillId = runtimeSkillId,
                skillKind = "runtime_task"
            )
            kotlin.Unit
        }

        21 -> {
            val bounds = (input as LayoutCoordinates).boundsInRoot()
            state.value = bounds
            kotlin.Unit
        }

        22 -> {
            val value = input as Float
            // Only a positive value clears the flag; zero or a negative value does nothing.
            if (value > 0.0f) {
                setDeltaFlagState(state, false)
            }
            kotlin.Unit
        }

        23 -> {
            val activityResult = input as ActivityResult
            val currentCallback = state.value as ValueCallback<Array<Uri>>?
            if (currentCallback != null) {
                // The callback is cleared before it is invoked, so it gets at most one result.
                // With no pending callback, the activity result is dropped.
                state.value = null
                val result = activityResult.resultCode
                val data = activityResult.data
                val uris = HomeBrowserUrlUtils.getChooserResultUris(result, data)
                currentCallback.onReceiveValue(uris)
            }
            kotlin.Unit
        }

        24 -> {
            input as Density
            // Reads the state without changing it: x is always 0, and y is the stored float
            // rounded to the nearest Int.
            val roundFloatToInt = (state.value as Number).toFloat().roundToInt()
            IntOffset(0, roundFloatToInt)
        }

        25 -> {
            // Stores the height as a Float, the form that branches 24 and 26 read back.
            state.value = (input as IntSize).height.toFloat()
            kotlin.Unit
        }

        26 -> {
            val delta = input as Float
            val f = (state.value as Number).toFloat()
            val f2 = f + delta
            // Clamped at zero: a stored 10f with a delta of -15f gives -5f, which is stored as 0f.
            state.value = if (f2 < 0.0f) 0.0f else f2
            kotlin.Unit
        }

        27 -> {
            val modelName = input as String
            val modelKey = MultiChatModels.toModelKey(modelName)
            // An empty key is ignored, and a key already in the set causes no write. The state
            // only changes when a new key is added.
            if (modelKey.length > 0) {
                val currentSavedModelKeys = state.value as Set<String>
                if (!currentSavedModelKeys.contains(modelKey)) {
                    // Set plus builds a new set, so the state receives a new value rather than a
                    // change in place.
                    state.value = (currentSavedModelKeys + modelKey)
                }
            }
            kotlin.Unit
        }

        28 -> {
            state.value = (input as Float)
            kotlin.Unit
        }

        else -> {
            // Reached by any index outside 0 to 28: false clears the state to null, and true
            // leaves it unchanged.
            val value = input as Boolean
            if (!value) {
                state.value = null
            }
            kotlin.Unit
        }
    }

}
