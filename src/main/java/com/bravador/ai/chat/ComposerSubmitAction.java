/*
 * Runs one of two chat composer actions, chosen by the constructor that built the object. Mode 0
 * closes the keyboard and attachment menu and resets the plus sheet. It then sends the current
 * request with the model, execution mode and model list read from the chat UI state. Mode 1
 * applies the action for the menu's message when the controller allows it, then clears both menu
 * states. Several fields hold different types per mode, so each branch casts them back and only
 * the matching constructor's layout works.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import java.util.List;

import navigation.ActionCallback;
import navigation.ValueCallback2;
import kotlin.Unit;

/**
 * Mode 0 dismisses the keyboard and sends the composed request; mode 1 applies a message menu action
 * and clears the menu state.
 */
public final class ComposerSubmitAction implements ActionCallback {
    public final int mode;
    /**
     * Holds a ChatRequestController in mode 0 and a ChatMessageActionMenuPresentation in mode 1.
     */
    public final Object requestOrPresentation;
    public final ChatController controller;
    public final String sessionKey;
    public final ActionCallback callback;
    /**
     * Holds a FocusManager in mode 0 and, in mode 1, the message List passed to
     * applyMessageAction.
     */
    public final Object focusManagerOrMessages;
    public final State chatState;
    public final MutableState $inputText;
    public final MutableState $keyboardVisible;
    /**
     * Holds a SoftwareKeyboardController in mode 0 and, in mode 1, a State passed to
     * applyMessageAction.
     */
    public final Object keyboardOrState;
    public final MutableState $attachmentMenuOpen;
    public final MutableState $menuState;
    /**
     * Holds, in mode 0, the ValueCallback2 handed to ChatLambda3 for the send, and in mode 1 a
     * MutableState cleared to null.
     */
    public final Object dismissOrMenuState;

    /**
     * Mode 0 constructor; the chat State argument comes after the four MutableStates.
     */
    public ComposerSubmitAction(ChatController chatController, String sessionKey, ActionCallback actionCallback, ChatRequestController chatRequestController, FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, State state, ValueCallback2 valueCallback2) {
        this.mode = 0;
        this.controller = chatController;
        this.sessionKey = sessionKey;
        this.callback = actionCallback;
        this.requestOrPresentation = chatRequestController;
        this.focusManagerOrMessages = focusManager;
        this.keyboardOrState = softwareKeyboardController;
        this.$inputText = mutableState;
        this.$keyboardVisible = mutableState2;
        this.$attachmentMenuOpen = mutableState3;
        this.$menuState = mutableState4;
        this.chatState = state;
        this.dismissOrMenuState = valueCallback2;
    }

    /**
     * Mode 1 constructor. The second State goes into keyboardOrState, and the last MutableState
     * goes into dismissOrMenuState.
     */
    public ComposerSubmitAction(ChatMessageActionMenuPresentation chatMessageActionMenuPresentation, ChatController chatController, String sessionKey, ActionCallback actionCallback, List list, State state, MutableState mutableState, MutableState mutableState2, State state2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.mode = 1;
        this.requestOrPresentation = chatMessageActionMenuPresentation;
        this.controller = chatController;
        this.sessionKey = sessionKey;
        this.callback = actionCallback;
        this.focusManagerOrMessages = list;
        this.chatState = state;
        this.$inputText = mutableState;
        this.$keyboardVisible = mutableState2;
        this.keyboardOrState = state2;
        this.$attachmentMenuOpen = mutableState3;
        this.$menuState = mutableState4;
        this.dismissOrMenuState = mutableState5;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ChatRequestController request = (ChatRequestController) this.requestOrPresentation;
                State state = this.chatState;
                FocusManager focusManager = (FocusManager) this.focusManagerOrMessages;
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController) this.keyboardOrState;
                ValueCallback2 valueCallback2 = (ValueCallback2) this.dismissOrMenuState;
                // Dismisses the keyboard first, with AttachmentMenu as the reason; this also
                // involves the input text, keyboard-visible and attachment-menu states.
                ChatComposables2.dismissComposerKeyboard(focusManager, softwareKeyboardController, this.$inputText, this.$keyboardVisible, this.$attachmentMenuOpen, ChatComposerKeyboardDismissReason.AttachmentMenu);
                // Resets the plus sheet to its empty state before the send.
                this.$menuState.setValue(ChatComposerHelper.emptyPlusSheetState);
                // Task mode is selected again through the controller, with this session key and
                // callback, before sending; other modes skip this step.
                if (((ChatUiState) state.getValue()).getExecutionMode() == ChatExecutionMode.Task) {
                    this.controller.selectExecutionMode(ChatExecutionMode.Task, this.sessionKey, this.callback);
                }
                // These reads come after the Task re-selection, so they use whatever the UI state
                // holds at that point.
                String selectedModel = ((ChatUiState) state.getValue()).getSelectedModel();
                ChatExecutionMode executionMode = ((ChatUiState) state.getValue()).getExecutionMode();
                List displayModels = ChatComposer.resolveDisplayModels((ChatUiState) state.getValue());
                // The model list is passed only in MultiModel mode and is null otherwise, so a
                // single-model chat sends only selectedModel.
                ChatRequestController.sendMessage(request, selectedModel, executionMode, new RequestCallbackAction(this.controller, this.sessionKey, this.callback, request, 7), new ControllerCallbackAction(this.controller, 5), ((ChatUiState) state.getValue()).getMode() == ChatMode.MultiModel ? displayModels : null, new ChatScreenKt$ChatScreen$86$4$1$2$1$2$8$1$2(this.controller), new ChatLambda3(this.controller, 16, valueCallback2, state), 2);
                return Unit.INSTANCE;
            default:
                ChatMessageActionMenuPresentation chatMessageActionMenuPresentation = (ChatMessageActionMenuPresentation) this.requestOrPresentation;
                List list = (List) this.focusManagerOrMessages;
                State state2 = (State) this.keyboardOrState;
                MutableState mutableState = (MutableState) this.dismissOrMenuState;
                // The action runs only when shouldApplyMessageAction approves it for this
                // presentation.
                if (ChatComposables2.shouldApplyMessageAction(this.controller, chatMessageActionMenuPresentation)) {
                    ChatComposables2.applyMessageAction(this.sessionKey, this.callback, list, this.chatState, this.$inputText, this.$keyboardVisible, state2, this.$attachmentMenuOpen, chatMessageActionMenuPresentation.messageId);
                }
                // Both menu states are cleared whether or not the action ran, so the menu closes
                // either way.
                this.$menuState.setValue(null);
                mutableState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
