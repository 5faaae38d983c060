/*
 * Submits the login by forwarding all fourteen captured values to AppDispatchers.submitLogin with
 * a final argument of false. Invoke changes no state itself; any change happens through the
 * MutableState objects that submitLogin receives.
 */
package com.bravador.ai;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import com.bravador.ai.auth.SessionStore;
import com.bravador.ai.auth.BravadorAuthApi;

public final class ResetFocusAction implements kotlin.jvm.functions.Function0 {
    /**
     * focusManager and keyboardController are passed on untouched; only submitLogin acts on them.
     */
    public final FocusManager focusManager;
    public final SoftwareKeyboardController keyboardController;
    public final boolean passwordMode;
    public final boolean registerMode;
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * The two agreement states are kept in accepted-then-dialog order, matching submitLogin's
     * parameters; both are MutableState, so a swap would still compile.
     */
    public final MutableState agreementAcceptedState;
    public final MutableState agreementDialogState;
    public final Context context;
    public final MutableState inputState;
    public final BravadorAuthApi authApi;
    public final SessionStore sessionStore;
    public final kotlin.jvm.functions.Function0 onLoginSuccess;
    public final MutableState loadingState;
    public final MutableState errorState;

    /**
     * Takes the same values as LoginClickAction's submitLogin call, in submitLogin's order,
     * without onAgreed or the pending state.
     */
    public ResetFocusAction(FocusManager focusManager, SoftwareKeyboardController keyboardController, boolean passwordMode, boolean registerMode, kotlinx.coroutines.CoroutineScope scope, MutableState agreementAcceptedState, MutableState agreementDialogState, Context context, MutableState inputState, BravadorAuthApi authApi, SessionStore sessionStore, kotlin.jvm.functions.Function0 onLoginSuccess, MutableState loadingState, MutableState errorState) {
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
        this.passwordMode = passwordMode;
        this.registerMode = registerMode;
        this.scope = scope;
        this.agreementAcceptedState = agreementAcceptedState;
        this.agreementDialogState = agreementDialogState;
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
        MutableState errorState = this.errorState;
        // The final false is the only argument that differs from LoginClickAction's submitLogin
        // call.
        AppDispatchers.submitLogin(this.focusManager, this.keyboardController, this.passwordMode, this.registerMode, this.scope, this.agreementAcceptedState, this.agreementDialogState, this.context, this.inputState, this.authApi, this.sessionStore, this.onLoginSuccess, this.loadingState, errorState, false);
        return kotlin.Unit.INSTANCE;
    }
}
