/*
 * Provides the single-string form of opening a web preview. It carries the same thirteen captured
 * values as OpenMeasuredWebPreviewCallback and calls openMeasuredWebPreview with null as the final
 * argument.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * The field list mirrors the two-argument callback one for one. Keeping both in step prevents the
 * forwarded calls from drifting apart in argument order.
 */
private class OpenWebPreviewCallback(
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
) : FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "openWebPreview", "ChatScreen\$openWebPreview(Lcom/bravador/ai/chat/ChatController;Landroidx/compose/runtime/MutableState;Landroidx/compose/ui/focus/FocusManager;Landroidx/compose/ui/platform/SoftwareKeyboardController;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroid/content/Context;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p0: String) {
        // Passing null as the second string is the only thing that distinguishes this path from
        // the two-argument callback. Any change to how openMeasuredWebPreview treats that null
        // therefore reaches both.
        openMeasuredWebPreview(chatController, pendingGeneratedImageDownloadReference, focusManager, keyboardController, shouldRequestComposerFocus, composerFocused, shouldRestoreComposerKeyboardAfterHorizontalNavigation, webPreviewRoute, shoppingKeyword, shoppingCursor, context, chatToastMessage, chatToastRevision, p0, null)
    }
}
