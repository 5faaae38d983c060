/*
 * Composable content for the page-question sheet that measures a viewport and hands everything on
 * to HomeV2QuestionSheetComposable. With kind 0 it first draws a full-width, theme-tinted
 * BoxWithConstraints and renders inside it; otherwise it runs directly in the
 * BoxWithConstraintsScope the caller passes. In both paths boxContent measures the sheet and
 * writes the pixel size into a ViewportSizeState through a side effect. It then provides that
 * state to the keyboard surface layout, along with window blur.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.home.state.PageQuestionRequest
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatEventMarker
import com.bravador.ai.chat.skills.ChatSkillTag
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.homev2.layout.KeyboardSurfaceLayout
import com.bravador.ai.homev2.layout.ViewportSizeState
import com.bravador.ai.themedColor
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import navigation.ActionCallback
import navigation.ComposableContent
import navigation.ValueCallback2

class QuestionSheetContent(
    val controller: HomeV2Controller,
    val inputState: HomeV2InputState,
    val chatAdapter: HomeV2LiveChatPort,
    val chatId: String,
    val composerState: HomeV2LiveInputComponent,
    val chatSettings: ChatController,
    val query: String,
    val onAction: ActionCallback,
    val expanded: Boolean,
    val onSelect: ValueCallback2,
    val onConfirm: ActionCallback,
    val onCancel: ActionCallback,
    val config: ChatEventMarker,
    val skills: ChatSkillTag,
    val onAnswer: ValueCallback2,
    val onEdit: ValueCallback2,
    val user: UserProfile,
    val question: String,
    val showHint: Boolean,
    val visible: Boolean,
    val secondaryController: HomeV2Controller,
    val scope: CoroutineScope,
    val sheetState: SheetState,
    val onClose: ActionCallback,
    val onOpen: ActionCallback,
    val pendingQuestion: PageQuestionRequest,
    val questionState: MutableState<Any?>,
    val heightState: State<Any?>,
    val kind: Int,
) : ComposableContent {

    @Composable
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        // The scope cast must match kind, a ColumnScope for 0 and a BoxWithConstraintsScope
        // otherwise, or a ClassCastException is thrown.
        if (kind == 0) {
            sheetContent(scope as ColumnScope)
        } else {
            boxContent(scope as BoxWithConstraintsScope)
        }
        return Unit
    }

    @Composable
    private fun sheetContent(scope: ColumnScope) {
        // The tint's opacity follows homeV2PageQuestionMaterialAlpha, so only the background fades
        // with that value, not the content drawn on it.
        val alpha = homeV2PageQuestionMaterialAlpha()
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .background(themedColor("#F5F6F8", "#252525").copy(alpha = alpha)),
            propagateMinConstraints = false,
            content = { boxContent(this) },
        )
    }

    @Composable
    private fun boxContent(scope: BoxWithConstraintsScope) {
        // The sheet takes 85% of the available height; the reserved part is left out of the viewport size.
        val sheetHeight = remember(scope.maxWidth) { scope.maxHeight * 0.85f }
        val density = LocalDensity.current
        val reservedHeight = 80.dp
        // Remembered per controller, so a new controller gets a fresh size state while
        // recompositions reuse the same one.
        val layoutState = remember(controller) { ViewportSizeState() }
        val widthPx = with(density) { scope.maxWidth.roundToPx() }
        // For a maxHeight of 800.dp the sheet is 680.dp; taking away 80.dp leaves 600.dp, which is
        // 1200 px at density 2.
        val heightPx = with(density) { (sheetHeight - reservedHeight).roundToPx() }
        // A sheet shorter than 80.dp gives a negative height, which is clamped to 0 so the IntSize
        // never holds a negative dimension.
        val size = IntSize(widthPx, heightPx.coerceAtLeast(0))
        // The effect object is rebuilt only when the state or the measured size changes;
        // SideEffect then runs it after each successful composition.
        val sizeEffect = remember(layoutState, size) { androidx.compose.foundation.text.input.b_2(layoutState, size, 3) }
        SideEffect(sizeEffect)
        // Descendants read layoutState through LocalKeyboardSurfaceState, so they see the size
        // written by the side effect above.
        CompositionLocalProvider(
            KeyboardSurfaceLayout.LocalKeyboardSurfaceState provides layoutState,
            LocalWindowBlur provides true,
        ) {
            // this.scope is the class's CoroutineScope property, not the layout scope parameter of this
            // function.
            HomeV2QuestionSheetComposable(sheetHeight, inputState, controller, chatAdapter, chatId, composerState, chatSettings, reservedHeight, query, onAction, expanded, onSelect, onConfirm, onCancel, config, skills, onAnswer, onEdit, user, question, showHint, visible, secondaryController, this.scope, sheetState, onClose, onOpen, pendingQuestion, questionState, heightState)
        }
    }
}
