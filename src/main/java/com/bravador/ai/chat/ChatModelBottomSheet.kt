package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The model sheets' bottom sheet (written from its callers, the group-chat model sheets): [content] on a sheet at the
 * bottom of its own window; a tap on the scrim above it and back call [onDismiss]. [tonalElevationDp] lifts the
 * sheet's surface; [skipPartiallyExpanded] opens it at its full height (9/10 of the window), else at 3/4 (the
 * callers pass 0 and false).
 */
@Composable
fun ChatModelBottomSheet(
    onDismiss: () -> Unit,
    tonalElevationDp: Int,
    skipPartiallyExpanded: Boolean,
    content: @Composable () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize()) {
            Box(Modifier.fillMaxSize().background(Color(0x66000000)).pointerInput(onDismiss) { detectTapGestures { onDismiss() } })
            Surface(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(if (skipPartiallyExpanded) 0.9f else 0.75f),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                tonalElevation = tonalElevationDp.dp,
            ) {
                content()
            }
        }
    }
}
