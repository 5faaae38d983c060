/*
 * Draws the shopping attachment panel over the home input while the shared sheet state is open,
 * and draws nothing otherwise. Each opening starts one setup run. Every recomposition then
 * recomputes the free attachment slots from the chat input and hands the panel remembered
 * callbacks. Those callbacks go to helper functions and a handler object that all get the same
 * MutableState holders from the constructor, so they share selection, template, upload and error
 * state.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatAutoTrigger
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.ShoppingAttachmentPanel
import com.bravador.ai.chat.isCameraAvailable
import com.bravador.ai.chat.skills.SkillsPageVisibilityState
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope

/**
 * The instance is itself the composable lambda, so calling it composes the panel with the
 * launchers, stores and holders given here.
 */
class ShoppingAttachmentOverlay(private val context: Context, private val controller: HomeV2InputState, private val text: String, private val onDismiss: () -> Unit, private val chatState: State<ChatState>, private val callbacks: HomeV2ComposerRuntime, private val attachmentLauncher: ManagedActivityResultLauncher<*, *>, private val scope: CoroutineScope, private val preferences: SharedPreferences, private val galleryLauncher: ManagedActivityResultLauncher<*, *>, private val cameraLauncher: ManagedActivityResultLauncher<*, *>, private val fileLauncher: ManagedActivityResultLauncher<*, *>, private val pickerLauncher: ManagedActivityResultLauncher<*, *>, private val homeController: HomeV2Controller, private val sessionStore: ChatAutoTrigger, private val enabled: Boolean, private val permissionLauncher: ManagedActivityResultLauncher<*, *>, private val skillsVisibility: SkillsPageVisibilityState, private val boxScope: BoxScope, private val shoppingState: MutableState<ChatComposerPlusSheetState>, private val attachments: MutableState<List<ChatAttachment>>, private val selectedIds: MutableState<Set<String>>, private val selectedItem: MutableState<ChatImageTemplateSelection?>, private val imagesOnly: MutableState<Boolean>, private val timestamp: MutableLongState, private val pendingAttachment: MutableState<ChatAttachment?>, private val uploadProgress: MutableState<Float>, private val errorMessage: MutableState<String?>, private val isUploading: MutableState<Boolean>, private val lastQuery: MutableState<String>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The effect sits after this early return, so it leaves composition when the sheet closes.
        // Its Unit key then makes it run once more each time the sheet reopens, not on every
        // recomposition.
        if (!shoppingState.value.isOpen) return
        LaunchedEffect(Unit) {
            runShoppingAttachmentSetup()
        }

        val state = shoppingState.value
        val mode = chatState.value.mode
        val cameraAvailable = isCameraAvailable(context)
        val shoppingTemplates = attachments.value
        val shoppingSelection = selectedIds.value
        // Slots are counted from the chat input's attachments, while the attachments holder
        // supplies the template list.
        val shoppingAttachments = chatState.value.input.attachments
        val shoppingSelectedTemplate = selectedItem.value
        val shoppingDuplicate = imagesOnly.value
        // With a template selected and imagesOnly true, images already in the input are left out
        // of the count. For example, 3 images plus 2 files counts as 2.
        val shoppingAvailableAttachments = if (shoppingSelectedTemplate != null && shoppingDuplicate) {
            shoppingAttachments.filterNot { it.kind == ChatAttachmentKind.Image }
        } else shoppingAttachments
        // Nine minus the counted attachments, floored at zero: 2 counted leaves 7, and 11 counted
        // gives 0 rather than -2.
        val shoppingRemaining = (9 - shoppingAvailableAttachments.size).coerceAtLeast(0)

        // The literal true key never changes. Holders left out of the keys, such as timestamp and
        // shoppingState, are passed as MutableState objects, so the helper reads their values when
        // it is called.
        val sheetActions = remember(controller, true, text, onDismiss, chatState, callbacks, attachmentLauncher) {
            {
                runPlusSheetAction(controller, text, onDismiss, callbacks, attachmentLauncher, timestamp, selectedItem, imagesOnly, chatState, shoppingState, dismissSheet = true)
            }
        }
        val onTemplateToggle = remember(chatState, callbacks) {
            { templateId: String ->
                toggleShoppingTemplate(callbacks, selectedIds, chatState, selectedItem, imagesOnly, templateId)
            }
        }
        // Gets the template list, the selected ids, the sheet state and the coroutine scope, so
        // confirming works on whatever is selected at tap time.
        val onConfirm = remember(callbacks, scope, context, chatState, text, onDismiss) {
            {
                applyShoppingTemplates(callbacks, scope, attachments, selectedIds, shoppingState, context, chatState, selectedItem, imagesOnly, text, onDismiss, pendingAttachment, controller)
            }
        }
        // There are no keys, so the closer is built once in this slot and keeps the holders from
        // its first composition.
        val onClose = remember {
            ShoppingAttachmentOverlayCloser(shoppingState, selectedIds, selectedItem, imagesOnly)
        }
        // A new handler is built only when one of these launchers, services or flags differs. The
        // constant true key plays no part in that.
        val recordActions = remember(true, text, onDismiss, context, preferences, scope, galleryLauncher, controller, chatState, callbacks, attachmentLauncher, cameraLauncher, fileLauncher, pickerLauncher, homeController, sessionStore, enabled, permissionLauncher, skillsVisibility) {
            PlusSheetActionHandler(shoppingState, chatState, text, onDismiss, scope, callbacks, selectedItem, imagesOnly, context, preferences, attachments, uploadProgress, galleryLauncher, errorMessage, controller, attachmentLauncher, timestamp, isUploading, cameraLauncher, fileLauncher, pickerLauncher, pendingAttachment, homeController, lastQuery, sessionStore, enabled, permissionLauncher, skillsVisibility)
        }

        // boxScope supplies align, so the full-size panel sits at the bottom center of the
        // enclosing Box.
        ShoppingAttachmentPanel(
            state = state,
            mode = mode,
            isCameraAvailable = cameraAvailable,
            templates = shoppingTemplates,
            selectedTemplateIds = shoppingSelection,
            remainingSlots = shoppingRemaining,
            sheetActions = sheetActions,
            onTemplateToggle = onTemplateToggle,
            onConfirm = onConfirm,
            onClose = onClose,
            recordActions = recordActions,
            modifier = boxScope.run { Modifier.fillMaxSize().align(Alignment.BottomCenter) }
        )
    }
}
