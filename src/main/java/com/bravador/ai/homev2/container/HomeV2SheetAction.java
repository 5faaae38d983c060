/*
 * One callback class with three behaviours chosen by variant. Variants 0 and 1 dismiss the
 * question sheet through HomeV2PageQuestionSheetKt.dismissSheet and differ only in the last flag.
 * Variant 2 clears a state and then starts AppUiUtils.startLoginFlow. The Object fields hold
 * different types depending on which constructor ran, and each branch casts them back. The
 * constructor used must therefore match the variant, or a branch's casts throw ClassCastException.
 */
package com.bravador.ai.homev2.container;

import android.content.Context;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.AppUiUtils;
import com.bravador.ai.auth.AuthApi;
import com.bravador.ai.auth.SessionStore;
import com.bravador.ai.homev2.controller.HomeV2Controller;
import com.bravador.ai.homev2.input.HomeV2InputState;

import kotlinx.coroutines.CoroutineScope;

public final class HomeV2SheetAction implements navigation.ActionCallback {
    // The Object fields hold different types depending on the variant.
    public final Object $accountProvisioning;
    public final int variant;
    /**
     * Holds a HomeV2Controller for variants 0 and 1, and a Context for variant 2.
     */
    public final Object $controller;
    public final Object $inputState;
    public final Object $loginUiSession;
    public final Object $onDismiss;
    /**
     * The only non-boolean state field typed in both layouts. Variants 0 and 1 forward it to
     * dismissSheet, and variant 2 clears it before starting login.
     */
    public final MutableState $onStop;
    /**
     * Holds a SheetState for variants 0 and 1, and a MutableState for variant 2.
     */
    public final Object $sheetScope;
    public final boolean $startLoginFlow;
    public final CoroutineScope $scope;

    /**
     * Builds the dismiss layout. Only variant 0 or 1 fits these field types, because variant 2
     * would cast the controller to Context. onResult lands in $accountProvisioning and text lands
     * in $loginUiSession.
     */
    public HomeV2SheetAction(boolean startLoginFlow, HomeV2Controller controller, HomeV2InputState inputState, CoroutineScope scope, MutableState onStop, SheetState sheetState, navigation.ValueCallback2 onResult, String text, navigation.ActionCallback onDismiss, int variant) {
        this.variant = variant;
        this.$startLoginFlow = startLoginFlow;
        this.$controller = controller;
        this.$inputState = inputState;
        this.$scope = scope;
        this.$onStop = onStop;
        this.$sheetScope = sheetState;
        this.$accountProvisioning = onResult;
        this.$loginUiSession = text;
        this.$onDismiss = onDismiss;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                boolean startLoginFlow = this.$startLoginFlow;
                HomeV2Controller controller = (HomeV2Controller) this.$controller;
                HomeV2InputState inputState = (HomeV2InputState) this.$inputState;
                SheetState sheetState = (SheetState) this.$sheetScope;
                navigation.ValueCallback2 onResult = (navigation.ValueCallback2) this.$accountProvisioning;
                String text = (String) this.$loginUiSession;
                navigation.ActionCallback onDismiss = (navigation.ActionCallback) this.$onDismiss;
                // false is dismissSheet's final argument, the only difference from variant 1.
                HomeV2PageQuestionSheetKt.dismissSheet(startLoginFlow, controller, inputState, this.$scope, this.$onStop, sheetState, onResult, text, onDismiss, false);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                boolean startLoginFlow = this.$startLoginFlow;
                HomeV2Controller controller = (HomeV2Controller) this.$controller;
                HomeV2InputState inputState = (HomeV2InputState) this.$inputState;
                SheetState sheetState = (SheetState) this.$sheetScope;
                navigation.ValueCallback2 onResult = (navigation.ValueCallback2) this.$accountProvisioning;
                String text = (String) this.$loginUiSession;
                navigation.ActionCallback onDismiss = (navigation.ActionCallback) this.$onDismiss;
                // Same call as variant 0, with true as the final argument.
                HomeV2PageQuestionSheetKt.dismissSheet(startLoginFlow, controller, inputState, this.$scope, this.$onStop, sheetState, onResult, text, onDismiss, true);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                boolean startLoginFlow = this.$startLoginFlow;
                // These casts only succeed for objects stored by the second constructor.
                Context context = (Context) this.$controller;
                MutableState inputState = (MutableState) this.$inputState;
                MutableState sheetScope = (MutableState) this.$sheetScope;
                AuthApi authApi = (AuthApi) this.$accountProvisioning;
                SessionStore sessionStore = (SessionStore) this.$loginUiSession;
                MutableState onDismiss = (MutableState) this.$onDismiss;
                MutableState onStop = this.$onStop;
                // onStop is set to null before the login flow starts, and the same state is then
                // passed in, so the flow begins with it empty.
                onStop.setValue(null);
                // true is passed as startLoginFlow's final argument.
                AppUiUtils.startLoginFlow(startLoginFlow, this.$scope, context, inputState, sheetScope, authApi, sessionStore, onDismiss, onStop, true);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Login-flow layout. variant is always 2 here, so invoke takes the default branch and the
     * casts there line up with these parameter types. authApi and sessionStore are stored in the
     * fields the other layout uses for onResult and text.
     */
    public HomeV2SheetAction(boolean startLoginFlow, CoroutineScope scope, Context context, MutableState onStop, MutableState inputState, AuthApi authApi, SessionStore sessionStore, MutableState sheetScope, MutableState onDismiss) {
        this.variant = 2;
        this.$onStop = onStop;
        this.$startLoginFlow = startLoginFlow;
        this.$scope = scope;
        this.$controller = context;
        this.$inputState = inputState;
        this.$sheetScope = sheetScope;
        this.$accountProvisioning = authApi;
        this.$loginUiSession = sessionStore;
        this.$onDismiss = onDismiss;
    }
}
