/*
 * Lays out the SMS login screen and coordinates it with the on-screen keyboard. It works out the
 * keyboard inset that applies, starts a focus-reveal effect keyed on the focus target and keyboard
 * overlap, and draws the screen in a full-size white box. The scroll state, the bring-into-view
 * requester and three mutable float states are created here and passed to both SmsLoginFocusReveal
 * and SmsLoginBoxContent, so the effect and the layout share them.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravador.ai.LoginKeyboardFocusTarget

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SmsLoginContent(
    phone: String,
    code: String,
    agreed: Boolean,
    loading: Boolean,
    codeActionText: String,
    codeEnabled: Boolean,
    onPhoneChanged: (String) -> Unit,
    onCodeChanged: (String) -> Unit,
    onSendCode: () -> Unit,
    onLogin: () -> Unit,
    onWeChatLogin: (() -> Unit)?,
    onAgreementChanged: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    topInset: Dp,
    bottomInset: Dp,
    keyboardInset: Dp,
    focusTarget: LoginKeyboardFocusTarget?,
    scrollEnabled: Boolean,
    phoneModifier: Modifier,
    codeModifier: Modifier,
    footerContent: (@Composable () -> Unit)?,
) {
    val loginScrollState = rememberScrollState()
    // The window focus is only consulted while a field is targeted for the keyboard.
    val isWindowFocused = focusTarget != null && LocalWindowInfo.current.isWindowFocused
    // The keyboard inset counts only while a field is targeted and the window has focus; otherwise
    // it is treated as 0dp.
    val activeKeyboardInset = if (isWindowFocused) keyboardInset else 0.dp
    // Overlap means the keyboard reaches above the bottom inset: a 300dp keyboard over a 24dp
    // bottom inset gives true, while an unfocused window gives 0dp > 24dp, which is false.
    val isKeyboardOverlapping = activeKeyboardInset > bottomInset
    // The inset is wrapped in updated state because it is not a key of the effect below, so the
    // running effect can read the latest value without being restarted.
    val keyboardInsetState = rememberUpdatedState(activeKeyboardInset)
    val imeAnimationTarget = WindowInsets.imeAnimationTarget
    val density = LocalDensity.current
    // This is kept as a State rather than read as a Boolean, so the effect can check whether the
    // user is dragging at any moment.
    val isUserScrolling = loginScrollState.interactionSource.collectIsDraggedAsState()
    // These three float states have no keys and live for the whole composition; the effect and the
    // box content read and write them.
    val requestedScrollInPx = remember { mutableFloatStateOf(0f) }
    val keyboardOffsetPx = remember { mutableFloatStateOf(0f) }
    val maxScrollPx = remember { mutableFloatStateOf(0f) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // A change in any key cancels the running coroutine and starts a new one; keyboard inset
    // changes alone do not restart it.
    LaunchedEffect(
        focusTarget,
        isKeyboardOverlapping,
        density,
    ) {
        // The effect's coroutine scope is passed in as the receiver.
        SmsLoginFocusReveal(focusTarget, isKeyboardOverlapping, isUserScrolling, bringIntoViewRequester, loginScrollState, density, imeAnimationTarget, maxScrollPx, keyboardInsetState, requestedScrollInPx, keyboardOffsetPx).invoke(this)
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
    ) {
        // The BoxWithConstraints scope is passed on, so the content can use the measured max width
        // and height.
        SmsLoginBoxContent(topInset, bottomInset, activeKeyboardInset, loginScrollState, scrollEnabled, footerContent, bringIntoViewRequester, loading, onLogin, onWeChatLogin, requestedScrollInPx, phone, onPhoneChanged, phoneModifier, keyboardOffsetPx, code, onCodeChanged, codeActionText, codeEnabled, onSendCode, codeModifier, maxScrollPx, agreed, onAgreementChanged, onOpenTerms, onOpenPrivacy)(this)
    }
}
