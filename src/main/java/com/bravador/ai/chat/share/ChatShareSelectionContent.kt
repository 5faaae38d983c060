/*
 * Builds the share-selection dialog body by passing the caller's mutable selection, export, result
 * and error states into ChatShareSelectionContent through callbacks. Selection toggles and the
 * share-dismiss action are ignored while isExporting is set. Transfers go to exportImage along
 * with the image file, launcher, scope and all state holders. A centred progress toast is laid
 * over the content whenever shareUiState reports a running share.
 */
package com.bravador.ai.chat.share

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import com.bravador.ai.chat.share.ChatShareActionState

@Composable
internal fun ChatShareSelectionDialogContent(
    chatSession: ComposerContext,
    shareUiState: ChatShareActionState,
    imageFile: File?,
    isExporting: AtomicBoolean,
    context: Context,
    saveLauncher: ManagedActivityResultLauncher<String, *>,
    isBusy: AtomicBoolean,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    onShare: (String) -> Unit,
    selectedIds: MutableState<Set<String>>,
    exportItems: MutableState<List<ChatShareExportItem>>,
    scrollToBottomRequestId: MutableLongState,
    resultState: MutableState<ChatShareResult?>,
    errorState: MutableState<ChatShareErrorState?>,
) {
        // Padding by the safe-drawing insets keeps the content clear of system bars and display
        // cutouts.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
        ) {
            // imageReady is true only once an image file exists. The onTransfer callback hands
            // every target to exportImage, which receives the same busy and exporting flags used
            // here.
            ChatShareSelectionContent(
                session = chatSession,
                selectedIds = selectedIds.value,
                shareUiState = shareUiState,
                imageReady = imageFile != null,
                onToggleSelection = remember(isExporting, context) {
                    { messageId ->
                        if (!isExporting.get()) {
                            // The set is immutable, so a new set is assigned each time, which lets
                            // the MutableState register the change. For example, tapping "b" in
                            // {a, b} yields {a}, and tapping "c" yields {a, b, c}.
                            if (messageId in selectedIds.value) {
                                selectedIds.value = selectedIds.value - messageId
                            } else {
                                selectedIds.value = selectedIds.value + messageId
                            }
                        }
                    }
                },
                onOpenPreview = remember(chatSession) {
                    {
                        // Reads the selection at click time, so the preview shows whatever is
                        // selected when it is opened.
                        chatSession.onPreviewShare(selectedIds.value)
                    }
                },
                onTransfer = remember(imageFile, context, saveLauncher, isBusy, scope, isExporting) {
                    { target ->
                        exportImage(
                            target = target,
                            imageFile = imageFile,
                            context = context,
                            saveLauncher = saveLauncher,
                            scope = scope,
                            exportItems = exportItems,
                            scrollToBottomRequestId = scrollToBottomRequestId,
                            isBusy = isBusy,
                            isExporting = isExporting,
                            result = resultState,
                            error = errorState,
                        )
                    }
                },
                onShare = remember(isExporting, onDismiss) {
                    {
                        // This inner share action only dismisses the dialog. The caller's onShare
                        // is wired to onExportClick instead.
                        if (!isExporting.get()) {
                            onDismiss()
                        }
                    }
                },
                onDismiss = remember {
                    {
                        // Dismissing from the content only clears the result, leaving the dialog
                        // itself open.
                        resultState.value = null
                    }
                },
                progressContent = {
                },
                onExportClick = onShare,
            )
            if (shareUiState.isRunning) {
                Box(
                    modifier = Modifier.align(Alignment.Center),
                ) {
                    ChatShareProgressToast(
                        message = when {
                            // The image stage takes priority. Any other running state is treated
                            // as link creation.
                            shareUiState.imageRunning -> "正在生成图片..."
                            else -> "正在创建链接..."
                        },
                    )
                }
            }
        }
}
