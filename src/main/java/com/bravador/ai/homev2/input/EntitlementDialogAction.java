/*
 * Runs one of two follow-up actions, depending on which constructor built it: a task-shortcut
 * selection guarded by the input state, or the confirm path of an entitlement dialog. The generic
 * target, delegate, payload and extra fields hold different objects per variant, and invoke casts
 * them back according to the variant the constructor set.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatEntitlementDialogType;
import com.bravador.ai.chat.ChatRequestController;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import navigation.ActionCallback;

public final class EntitlementDialogAction implements ActionCallback {
    public final int variant;
    public final Object target;
    public final Object delegate;
    public final ActionCallback onAction;
    public final Object payload;
    public final Object extra;

    /**
     * Builds the dialog variant (1). onAction receives the upgrade callback and payload receives
     * the usage callback.
     */
    public EntitlementDialogAction(ChatEntitlementDialogType dialogType, ChatRequestController requestController, ActionCallback onUpgrade, ActionCallback onUsage, MutableState dialogState) {
        this.variant = 1;
        this.target = dialogType;
        this.delegate = requestController;
        this.onAction = onUpgrade;
        this.payload = onUsage;
        this.extra = dialogState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                HomeV2InputState inputState = (HomeV2InputState) this.target;
                HomeV2ComposerRuntime viewModel = (HomeV2ComposerRuntime) this.delegate;
                String userId = (String) this.payload;
                String taskId = (String) this.extra;
                if (inputState.canSubmit()) {
                    // The send nonce is bumped before the shortcut is selected, and both steps are
                    // skipped when canSubmit() is false.
                    inputState.incrementSendNonce();
                    HomeV2ComposerRuntime.selectRuntimeTaskShortcut(viewModel, userId, taskId, this.onAction);
                }
                return Unit.INSTANCE;
            }
            default: {
                ChatEntitlementDialogType dialogType = (ChatEntitlementDialogType) this.target;
                ChatRequestController requestController = (ChatRequestController) this.delegate;
                ActionCallback onUsage = (ActionCallback) this.payload;
                // Dismiss the dialog before running the chosen action
                ((MutableState) this.extra).setValue(null);
                // Only PremiumModel first confirms on the request controller. It then shares the
                // upgrade callback with QuotaUpgrade.
                if (dialogType == ChatEntitlementDialogType.PremiumModel) {
                    requestController.onPremiumModelConfirmed();
                }
                // The dialog state is cleared before this switch, so the dialog stays dismissed
                // even if the chosen action throws. A null dialog type makes the enum switch throw
                // NullPointerException, and any other unhandled type throws
                // NoWhenBranchMatchedException.
                switch (dialogType) {
                    case PremiumModel:
                    case QuotaUpgrade:
                        this.onAction.invoke();
                        break;
                    case QuotaUsage:
                        onUsage.invoke();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds the shortcut variant (0). payload and extra hold the user id and the task id strings.
     */
    public EntitlementDialogAction(HomeV2InputState inputState, HomeV2ComposerRuntime viewModel, String userId, String taskId, ActionCallback onAction) {
        this.variant = 0;
        this.target = inputState;
        this.delegate = viewModel;
        this.payload = userId;
        this.extra = taskId;
        this.onAction = onAction;
    }
}
