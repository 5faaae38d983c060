/*
 * Lays out the share dialog as one full-screen box. When a renderer exists, its view is attached
 * at the bottom through AndroidView. An opaque Surface drawn on top holds the selection UI. Every
 * state holder, the launcher, the scope and the callbacks pass unchanged to
 * ChatShareSelectionContent. The render view stays laid out at full size but is covered and hidden
 * from accessibility.
 */
package com.bravador.ai.chat.share

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.viewinterop.AndroidView
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ChatShareDialogContent(
    renderer: ChatShareImageRenderer?,
    strings: ChatShareStrings,
    actions: ChatShareActions,
    imageFile: File,
    fileInUse: AtomicBoolean,
    context: Context,
    launcher: ManagedActivityResultLauncher<*, *>,
    launchPending: AtomicBoolean,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    onRenderSuccess: (Bitmap) -> Unit,
    selectedTypes: MutableState<Set<ShareContentType>>,
    selectedAnswer: MutableState<ShareContentType?>,
    renderGeneration: MutableLongState,
    renderError: MutableState<String?>,
    activeSession: MutableState<ActiveShareSession?>,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // With a null renderer only the selection surface is composed, and no render view is
        // attached.
        if (renderer != null) {
            @Suppress("UNCHECKED_CAST")
            val rendererViewFactory = remember(renderer) { ChatShareViewFactory(renderer, 1) } as (Context) -> View
            AndroidView(
                factory = rendererViewFactory,
                modifier = Modifier
                    .fillMaxSize()
                    .clearAndSetSemantics {},
            )
        }
        // The Surface comes after the render view inside the Box, so it is drawn above it. Its
        // background colour hides the render view.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            ChatShareSelectionContent(
                strings = strings,
                actions = actions,
                imageFile = imageFile,
                fileInUse = fileInUse,
                context = context,
                launcher = launcher,
                launchPending = launchPending,
                scope = scope,
                onDismiss = onDismiss,
                onRenderSuccess = onRenderSuccess,
                selectedTypes = selectedTypes,
                selectedAnswer = selectedAnswer,
                renderGeneration = renderGeneration,
                renderError = renderError,
                activeSession = activeSession,
            )
        }
    }
}
