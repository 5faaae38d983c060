/*
 * Pointer handler that runs the outside-tap check once for every gesture. awaitEachGesture waits
 * for all pointers to lift before the next gesture starts, so each new first touch may reset the
 * selection.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChatSelectionGestureHandler(private val inlineSelection: ChatSelectionState, private val rootBounds: MutableState<Rect?>) : PointerInputEventHandler { override suspend fun PointerInputScope.invoke() = awaitEachGesture { dismissSelectionOnOutsideTap(inlineSelection, rootBounds) } }
