/*
 * Binds the chat screen's focus, keyboard, web preview route, shopping and toast state into a
 * two-argument callback taking a string and an optional second string. Every invocation forwards
 * the same captured objects to openMeasuredWebPreview. Writes it makes to the MutableState holders
 * therefore land in the screen's own state. OpenWebPreviewCallback reaches the same function with
 * the second argument fixed to null.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * The fields store references to the holders passed in rather than snapshots of their values, so
 * each call sees current state.
 */
private class OpenMeasuredWebPreviewCallback(
    private val chatController: ChatController,
    private val pendingGeneratedImageDownloadReference: MutableState<ChatReference?>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: MutableState<Boolean>,
    private val composerFocused: MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    private val webPreviewRoute: MutableState<ChatWebPreviewRoute?>,
    private val shoppingKeyword: MutableState<String>,
    private val shoppingCursor: MutableState<String?>,
    private val context: Context,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>
) : FunctionReferenceImpl(2, Intrinsics.Kotlin::class.java, "openMeasuredWebPreview", "ChatScreen\$openMeasuredWebPreview(Lcom/bravador/ai/chat/ChatController;Landroidx/compose/runtime/MutableState;Landroidx/compose/ui/focus/FocusManager;Landroidx/compose/ui/platform/SoftwareKeyboardController;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroid/content/Context;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Ljava/lang/String;Ljava/lang/String;)V", 0), (String, String?) -> Unit {
    override fun invoke(p0: String, p1: String?) {
        // The argument order must match openMeasuredWebPreview's parameter list exactly. Many
        // neighbouring parameters share the MutableState type, so a swap would still compile while
        // wiring the wrong state.
        openMeasuredWebPreview(chatController, pendingGeneratedImageDownloadReference, focusManager, keyboardController, shouldRequestComposerFocus, composerFocused, shouldRestoreComposerKeyboardAfterHorizontalNavigation, webPreviewRoute, shoppingKeyword, shoppingCursor, context, chatToastMessage, chatToastRevision, p0, p1)
    }
}
