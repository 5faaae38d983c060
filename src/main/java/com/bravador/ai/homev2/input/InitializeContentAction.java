/*
 * Wires a HomeV2LiveInputComponent when invoked. It places two new composable lambdas into the
 * component's pendingMode and shortcutsContent state holders, and replaces four callback fields
 * with action objects built from the captured state. Nothing is rendered or launched here; the
 * launchers, states and controller only reach the objects that run later. Each invocation builds
 * fresh instances and overwrites whatever an earlier call installed.
 */
package com.bravador.ai.homev2.input;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.bravador.ai.ComposeBlockLambda;
import com.bravador.ai.homev2.controller.HomeV2Controller;
import com.bravador.ai.savings.SavingsApi;

import kotlin.Unit;

import navigation.ActionCallback;

public final class InitializeContentAction implements ActionCallback {
    public final HomeV2LiveInputComponent component;
    public final HomeV2InputState inputState;
    public final HomeV2Controller controller;
    public final HomeV2EditorActions editorActions;
    public final State placeholder;
    public final MutableState toolbar;
    public final String title;
    public final boolean dismissible;
    public final HomeV2ComposerRuntime viewModel;
    public final String userId;
    public final ActionCallback onAction;
    public final MutableState pageOffsetProgress;
    public final MutableState pageBackgroundVisible;
    public final MutableState pageHasBack;
    public final MutableState openCamera;
    public final ManagedActivityResultLauncher cameraLauncher;
    public final MutableLongState cameraRequestNonce;
    public final SavingsApi savingsApi;
    public final MutableState dismissKeyboardForSearch;
    public final ManagedActivityResultLauncher albumLauncher;

    /**
     * Stores the arguments by position. Many neighbouring parameters share the MutableState type,
     * so callers must keep this order exactly.
     */
    public InitializeContentAction(HomeV2LiveInputComponent homeV2LiveInputComponent, HomeV2InputState homeV2InputState, HomeV2Controller homeV2Controller, HomeV2EditorActions homeV2EditorActions, State state, MutableState mutableState, String str, boolean z, HomeV2ComposerRuntime homeV2ComposerRuntime, String str2, ActionCallback actionCallback, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, ManagedActivityResultLauncher managedActivityResultLauncher, MutableLongState mutableLongState, SavingsApi savingsApi, MutableState mutableState6, ManagedActivityResultLauncher managedActivityResultLauncher2) {
        this.component = homeV2LiveInputComponent;
        this.inputState = homeV2InputState;
        this.controller = homeV2Controller;
        this.editorActions = homeV2EditorActions;
        this.placeholder = state;
        this.toolbar = mutableState;
        this.title = str;
        this.dismissible = z;
        this.viewModel = homeV2ComposerRuntime;
        this.userId = str2;
        this.onAction = actionCallback;
        this.pageOffsetProgress = mutableState2;
        this.pageBackgroundVisible = mutableState3;
        this.pageHasBack = mutableState4;
        this.openCamera = mutableState5;
        this.cameraLauncher = managedActivityResultLauncher;
        this.cameraRequestNonce = mutableLongState;
        this.savingsApi = savingsApi;
        this.dismissKeyboardForSearch = mutableState6;
        this.albumLauncher = managedActivityResultLauncher2;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        HomeV2LiveInputComponent homeV2LiveInputComponent = this.component;
        // Installs the composable slots and the input callbacks on the component
        ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(-1819748380, true, new PendingModeContent(this.inputState, this.controller, this.editorActions, homeV2LiveInputComponent, this.placeholder, this.toolbar));
        // Writing a MutableState lets composables that read pendingMode see the new lambda and
        // recompose.
        homeV2LiveInputComponent.pendingMode.setValue(lambda);
        ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(680493304, true, new ComposeBlockLambda(this.inputState, this.controller, this.editorActions, this.title, this.dismissible, 5));
        // The trailing 5 is the variant number passed to ComposeBlockLambda.
        homeV2LiveInputComponent.shortcutsContent.setValue(lambda1);
        // The callback fields below are plain field writes, not state writes, so Compose is not
        // notified. Code that reads them picks up the new handler on its next read.
        homeV2LiveInputComponent.onAttach = new AttachHandler(this.inputState, this.viewModel, this.userId, this.onAction, this.pageOffsetProgress, this.pageBackgroundVisible, this.toolbar, this.pageHasBack, this.controller, this.placeholder, this.openCamera, 0);
        // onClearWeb gets a launch action that calls onFileRequested with the camera launcher, and
        // only while canSubmit() is true.
        homeV2LiveInputComponent.onClearWeb = new LaunchIfReadyAction(this.inputState, this.viewModel, this.cameraLauncher, this.onAction, this.cameraRequestNonce, this.pageHasBack);
        // This is the only handler that also receives savingsApi and dismissKeyboardForSearch.
        homeV2LiveInputComponent.onSkillSelect = new HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$13$1$5(this.inputState, this.savingsApi, true, this.userId, this.onAction, this.toolbar, this.pageHasBack, this.dismissKeyboardForSearch);
        // ActionRunner fills its fields by position, so pageOffsetProgress, pageBackgroundVisible,
        // placeholder and pageHasBack land in its pendingMode, sheetOffsetProgress, uiState and
        // sendEnabled slots. Variant 0 makes album selection wait for canSubmit().
        homeV2LiveInputComponent.onModeSelect = new ActionRunner(this.inputState, this.userId, this.onAction, this.viewModel, this.albumLauncher, this.cameraRequestNonce, this.pageOffsetProgress, this.pageBackgroundVisible, this.placeholder, this.pageHasBack, 0);
        return Unit.INSTANCE;
    }
}
