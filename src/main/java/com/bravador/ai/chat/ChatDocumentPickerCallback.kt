package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatDocumentPickerCallback(
    val viewModel: ChatController,
    val draftText: String,
    val onEmptyText: () -> Unit,
    val scope: CoroutineScope,
    val pickedDocument: MutableState<Any?>,
    val documentPickerVisible: MutableState<Any?>,
    val context: Context,
    val attachmentsState: State<Any?>,
    val selectedAttachments: MutableState<Any?>,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController,
    val isSending: MutableState<Any?>,
    val errorMessage: MutableState<Any?>,
    val isProcessing: MutableState<Any?>,
) : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        // An empty selection counts as a cancel. It reports count 0 with "cancelled" and closes
        // the picker.
        if (uris.isEmpty()) {
            viewModel.endSelection(0, "cancelled")
            pickedDocument.value = null
            documentPickerVisible.value = false
            return
        }

        // A blank draft closes the picker and calls onEmptyText without handling the picked
        // documents. The draft is the text captured when this callback was built.
        if (draftText.isBlank()) {
            pickedDocument.value = null
            documentPickerVisible.value = false
            onEmptyText()
            return
        }

        // handleDocumentPick is a suspend call, so it runs in scope. invoke returns before the
        // pick has been handled.
        scope.launch {
            handleDocumentPick(
                uris = uris,
                context = context,
                viewModel = viewModel,
                attachmentsState = attachmentsState,
                pickedDocument = pickedDocument,
                documentPickerVisible = documentPickerVisible,
                draftText = draftText,
                onEmptyText = onEmptyText,
                selectedAttachments = selectedAttachments,
                focusManager = focusManager,
                keyboardController = keyboardController,
                isSending = isSending,
                errorMessage = errorMessage,
                isProcessing = isProcessing,
            )
        }
    }
}
