/*
 * Holds the arguments for one of two composable overlays and, when invoked with a Composer and
 * change flags, builds and runs that overlay. The first secondary constructor sets up an image
 * template gallery: a full-size themed layer with the gallery content and, while a template is
 * opened, its detail overlay. The second sets up a message delete selection dialog inside a
 * MaterialTheme built from the dark-theme flag. Both share the dismiss callback, the coroutine
 * scope and two mutable states, which the overlays read and pass on to their action objects.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bravador.ai.ThemeColors
import com.bravador.ai.themedColor
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The fields are generic slots whose meaning depends on kind. The primary constructor is private,
 * so the two secondary constructors decide what each slot holds, and the casts in invoke rely on
 * that mapping.
 */
class ChatOverlayLambda private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val captured1: () -> Unit,
    private val scope: CoroutineScope,
    private val stateA: MutableState<*>,
    private val stateB: MutableState<*>,
    private val captured2: Any?,
    private val captured3: Any?,
    private val captured4: Any?,
    private val captured5: Any?,
) : (Any?, Any?) -> Any? {
    // kind 0: image template gallery host
    constructor(
        modifier: Modifier,
        uiState: ChatImageTemplatePanelUiState,
        onDismiss: () -> Unit,
        scope: CoroutineScope,
        controller: ChatImageTemplatePanelController,
        detailItemState: MutableState<*>,
        selectionState: MutableState<*>,
        isSkipButtonVisible: Boolean,
        onSelectionChange: (ChatImageTemplateSelection) -> Unit,
    ) : this(
        kind = 0,
        flag = isSkipButtonVisible,
        captured1 = onDismiss,
        scope = scope,
        stateA = detailItemState,
        stateB = selectionState,
        captured2 = modifier,
        captured3 = uiState,
        captured4 = controller,
        captured5 = onSelectionChange,
    )

    // kind 1: message delete selection dialog
    constructor(
        darkTheme: Boolean,
        request: ChatMessageDeleteRequest,
        onDismiss: () -> Unit,
        scope: CoroutineScope,
        onConfirm: Function2<*, *, *>,
        dismissHandled: AtomicBoolean,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) : this(
        kind = 1,
        flag = darkTheme,
        captured1 = onDismiss,
        scope = scope,
        stateA = firstState,
        stateB = secondState,
        captured2 = request,
        captured3 = onConfirm,
        captured4 = dismissHandled,
        captured5 = thirdState,
    )

    /**
     * Any kind other than 0 falls through to the delete dialog branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> composableLambdaInstance(570650124, true, @Composable {
            val modifier = captured2 as Modifier
            val uiState = captured3 as ChatImageTemplatePanelUiState
            val controller = captured4 as ChatImageTemplatePanelController
            val onSelectionChange = captured5 as (ChatImageTemplateSelection) -> Unit
            // The layer fills all available space and paints a themed background before the
            // gallery is drawn on it.
            val pickerLayerModifier = modifier.fillMaxSize()
                .background(color = themedColor("#FFFFFF", "#010102"))
            Box(modifier = pickerLayerModifier) {
                // Each action object is remembered with scope and controller as keys. The same
                // instance survives recomposition and is rebuilt only when one of those keys
                // changes.
                val pickerBackContent = remember(scope, controller) {
                    ChatScopedControllerAction(1, scope, controller)
                }
                val pickerOpenSet = remember(scope, controller) {
                    GalleryLaunchAction(scope, controller, 0)
                }
                val pickerOpenAdd = remember(scope, controller) {
                    GalleryLaunchAction(scope, controller, 1)
                }
                val pickerOpenTemplate = remember(controller, scope) {
                    // Unlike the two launch actions, this one also receives both mutable states.
                    ChatImageTemplateGalleryHostLambda4(controller, scope, stateA, stateB)
                }
                // Insets are applied only to the gallery content, so the background layer still
                // extends behind the system bars.
                val pickerModifier = Modifier.fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                ChatImageTemplatePanel.ChatImageTemplateGalleryContent(
                    uiState,
                    captured1,
                    pickerBackContent,
                    pickerOpenSet,
                    pickerOpenAdd,
                    pickerOpenTemplate,
                    pickerModifier,
                )
                // The detail overlay is shown only while a template is opened.
                val detailItem = stateA.value as ChatImageTemplateListItem?
                if (detailItem != null) {
                    // The selection state is cast without a null check, so it must hold a
                    // ChatImageTemplateSelection whenever a detail item is set.
                    val current = stateB.value as ChatImageTemplateSelection
                    // The detail view marks the item as selected only when its id matches the
                    // panel's current selection.
                    val detailSelected = uiState.selectedItemId == detailItem.id
                    val forwardCloseToUser = remember(controller) {
                        ChatImageTemplateGalleryHostLambda5(controller, stateA, stateB)
                    }
                    // detailItem is part of the key, so opening a different template builds a new
                    // action bound to that item rather than reusing the previous one.
                    val forwardUseToUser = remember(controller, scope, detailItem) {
                        ChatTaskLambda(detailItem, controller, scope, stateA, stateB, 3)
                    }
                    // Keyed only on the callback, because the state it receives is the same object
                    // for the life of this lambda.
                    val updateVersionSelection = remember(onSelectionChange) {
                        ChatActionDispatcher(0, stateB, onSelectionChange)
                    }
                    ChatImageTemplatePanel.ChatImageTemplateDetailOverlay(
                        detailItem,
                        current,
                        detailSelected,
                        uiState.selectionErrorMessage,
                        flag,
                        forwardCloseToUser,
                        forwardUseToUser,
                        updateVersionSelection,
                    )
                }
            }
        }).invoke(p1 as Composer, p2 as Int)
        else -> composableLambdaInstance(585080671, true, @Composable {
            // The casts follow the second constructor's slot order: request, confirm callback,
            // AtomicBoolean, then the third state.
            val path = captured2 as ChatMessageDeleteRequest
            val index = captured3 as Function2<*, *, *>
            val lastKeys = captured4 as AtomicBoolean
            val storedRequest = captured5 as MutableState<*>

            // The scheme comes from the dark-theme flag given at construction, so the dialog uses
            // that theme rather than whatever MaterialTheme surrounds it.
            val colorScheme = ThemeColors.buildColorScheme(flag)

            MaterialTheme(colorScheme = colorScheme) {
                // The AtomicBoolean is passed as the same instance, so the content and whoever
                // created this lambda share one flag.
                ChatMessageDeleteSelectionContent(
                    path,
                    captured1,
                    scope,
                    index,
                    lastKeys,
                    stateA,
                    stateB,
                    storedRequest,
                )
            }
        }).invoke(p1 as Composer, p2 as Int)
    }
}
