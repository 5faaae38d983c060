/*
 * Closes the agreement dialog, then either completes a pending agreement step or submits the
 * login. When pendingActionState holds true, it clears that flag, records the privacy agreement
 * the first time only, and runs onAgreed. Otherwise every captured login value is forwarded to
 * AppDispatchers.submitLogin with a final argument of true.
 */
package com.bravador.ai;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import com.bravador.ai.analyze.AnalyzeTracker;
import com.bravador.ai.auth.SessionStore;
import com.bravador.ai.auth.BravadorAuthApi;

public final class LoginClickAction implements kotlin.jvm.functions.Function0 {
    /**
     * Runs after a pending agreement is confirmed; if it is null, nothing more happens on that
     * path.
     */
    public final kotlin.jvm.functions.Function0 onAgreed;
    public final MutableState agreementDialogState;
    public final MutableState pendingActionState;
    public final MutableState agreementAcceptedState;
    public final FocusManager focusManager;
    public final SoftwareKeyboardController keyboardController;
    public final boolean passwordMode;
    public final boolean registerMode;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final MutableState inputState;
    public final BravadorAuthApi authApi;
    public final SessionStore sessionStore;
    public final kotlin.jvm.functions.Function0 onLoginSuccess;
    public final MutableState loadingState;
    public final MutableState errorState;

    /**
     * The MutableState arguments are shared objects, so the writes made in invoke are seen by
     * anything else that reads the same states.
     */
    public LoginClickAction(kotlin.jvm.functions.Function0 onAgreed, MutableState agreementDialogState, MutableState pendingActionState, MutableState agreementAcceptedState, FocusManager focusManager, SoftwareKeyboardController keyboardController, boolean passwordMode, boolean registerMode, kotlinx.coroutines.CoroutineScope scope, Context context, MutableState inputState, BravadorAuthApi authApi, SessionStore sessionStore, kotlin.jvm.functions.Function0 onLoginSuccess, MutableState loadingState, MutableState errorState) {
        this.onAgreed = onAgreed;
        this.agreementDialogState = agreementDialogState;
        this.pendingActionState = pendingActionState;
        this.agreementAcceptedState = agreementAcceptedState;
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
        this.passwordMode = passwordMode;
        this.registerMode = registerMode;
        this.scope = scope;
        this.context = context;
        this.inputState = inputState;
        this.authApi = authApi;
        this.sessionStore = sessionStore;
        this.onLoginSuccess = onLoginSuccess;
        this.loadingState = loadingState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        Boolean falseValue = Boolean.FALSE;
        MutableState dialogState = agreementDialogState;
        // The dialog is hidden on both paths, before the pending flag is read.
        dialogState.setValue(falseValue);
        MutableState pendingState = pendingActionState;
        // The value is unboxed, so a null in pendingActionState throws NullPointerException.
        boolean pending = (Boolean) pendingState.getValue();
        MutableState acceptedState = agreementAcceptedState;
        if (pending) {
            // Cleared before onAgreed runs, so a second invoke takes the submitLogin path unless
            // the flag is set again.
            pendingState.setValue(falseValue);
            // Record the agreement only the first time it is accepted.
            if (!(Boolean) acceptedState.getValue()) {
                AnalyzeTracker.trackPrivacyAgreementAccepted("login_page");
                acceptedState.setValue(Boolean.TRUE);
            }
            kotlin.jvm.functions.Function0 callback = onAgreed;
            if (callback != null) {
                callback.invoke();
            }
        } else {
            // submitLogin takes acceptedState before dialogState, the reverse of this class's
            // field order; the closing true is what sets this call apart from ResetFocusAction's
            // false.
            AppDispatchers.submitLogin(this.focusManager, this.keyboardController, this.passwordMode, this.registerMode, this.scope, acceptedState, dialogState, this.context, this.inputState, this.authApi, this.sessionStore, this.onLoginSuccess, this.loadingState, this.errorState, true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
