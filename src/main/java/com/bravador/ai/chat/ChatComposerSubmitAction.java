/*
 * Runs when a composer shortcut is tapped. It records an analytics click, closes the keyboard and
 * composer UI, resets the plus-sheet state, requests notification permission, and finally hands
 * the text to the controller's authorization check, with onSent as the follow-up. All the state it
 * changes comes in through the constructor as MutableState holders owned by the calling
 * composable, so the object keeps no state of its own. The UI reset always happens before the
 * permission request and the controller call.
 */
package com.bravador.ai.chat;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.bravador.ai.analyze.AnalyzeTracker;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ChatComposerSubmitAction implements ActionCallback {
    public final ValueCallback2 onComposerVisibilityChange;
    public final ChatController viewModel;
    public final String text;
    public final ActionCallback onSent;
    public final FocusManager focusManager;
    public final SoftwareKeyboardController keyboardController;
    public final MutableState isSubmitting;
    public final MutableState hasFocus;
    public final MutableState showSuggestions;
    public final MutableState keyboardVisible;
    public final MutableState selectedOption;
    public final ChatNotificationPermissionRequestGate permissionState;
    public final Context context;
    public final boolean enabled;
    public final ManagedActivityResultLauncher pickerLauncher;

    public ChatComposerSubmitAction(ValueCallback2 valueCallback2, ChatController chatController, String text, ActionCallback actionCallback, FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, ChatNotificationPermissionRequestGate chatNotificationPermissionRequestGate, Context context, boolean enabled, ManagedActivityResultLauncher managedActivityResultLauncher) {
        this.onComposerVisibilityChange = valueCallback2;
        this.viewModel = chatController;
        this.text = text;
        this.onSent = actionCallback;
        this.focusManager = focusManager;
        this.keyboardController = softwareKeyboardController;
        this.isSubmitting = mutableState;
        this.hasFocus = mutableState2;
        this.showSuggestions = mutableState3;
        this.keyboardVisible = mutableState4;
        this.selectedOption = mutableState5;
        this.permissionState = chatNotificationPermissionRequestGate;
        this.context = context;
        this.enabled = enabled;
        this.pickerLauncher = managedActivityResultLauncher;
    }

    @Override
    public final Object invoke() {
        AnalyzeTracker.INSTANCE.trackMeituanCouponClicked("composer_shortcut");
        // Clears focus and hides the keyboard with reason Submit, updating the submitting, focus
        // and suggestion states passed in.
        ChatComposables2.dismissComposerKeyboard(this.focusManager, this.keyboardController, this.isSubmitting, this.hasFocus, this.showSuggestions, ChatComposerKeyboardDismissReason.Submit);
        ChatComposables2.setKeyboardVisible(this.keyboardVisible, false);
        Boolean bool = Boolean.FALSE;
        // Tells the parent that the composer is now hidden.
        this.onComposerVisibilityChange.invoke(bool);
        // Resets the selection to the shared empty plus-sheet state rather than to null.
        this.selectedOption.setValue(ChatComposerHelper.emptyPlusSheetState);
        // The enabled flag and picker launcher are forwarded unchanged;
        // requestNotificationPermission decides whether a request is actually made.
        ChatComposables2.requestNotificationPermission(this.permissionState, this.context, this.enabled, this.pickerLauncher);
        // Runs last, with the text captured when this action was built, so edits made after
        // construction are not what gets sent.
        this.viewModel.ensureAuthorized(this.text, this.onSent);
        return kotlin.Unit.INSTANCE;
    }
}
