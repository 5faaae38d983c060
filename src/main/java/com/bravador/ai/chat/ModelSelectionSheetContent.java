/*
 * Composable content for the model selection sheet host, in two layouts chosen by kind. Each
 * layout shows an ExecutionModePicker wired to the ChatRequestController and, when an action label
 * is given, a text button that runs the supplied click action. Kind 1, set by the first
 * constructor, always shows the picker even when the execution mode is null. Kind 0, set by the
 * second constructor, shows the picker only when the request has an execution mode. The picker and
 * button callbacks are stored in remembered slots keyed on the controller or the action, so they
 * are rebuilt only when those objects change.
 */
package com.bravador.ai.chat;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ModelSelectionSheetContent implements ComposableSlot {
    public final int kind;
    /**
     * Read on every composition to get its current execution mode.
     */
    public final ChatModelSelectionSheetRequest request;
    public final ChatRequestController controller;
    /**
     * When null, no button is shown; otherwise it becomes the button's label.
     */
    public final String actionLabel;
    public final ActionCallback onActionClick;

    /**
     * Sets kind 1, the layout that always shows the picker.
     */
    public ModelSelectionSheetContent(ChatModelSelectionSheetRequest request, ChatRequestController controller,
            String actionLabel, ActionCallback onActionClick) {
        this.kind = 1;
        this.request = request;
        this.controller = controller;
        this.actionLabel = actionLabel;
        this.onActionClick = onActionClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    // The body runs unless the changed flags report nothing changed, in which case
                    // the whole group is skipped.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(2076870707, intValue, -1,
                                    "com.bravador.ai.chat.ChatModelSelectionSheetHost.<anonymous>.<anonymous>.<anonymous> (ChatModelSelectionSheet.kt:479)");
                        }
                        ChatExecutionMode executionMode = this.request.getExecutionMode();
                        // A null mode still gets an empty replace group under its own key, keeping
                        // the group structure distinct from the picker case.
                        if (executionMode == null) {
                            composer.startReplaceGroup(-1243584989);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(-1243584988);
                            ChatRequestController controller = this.controller;
                            // Rebuilds the cached callback when the controller differs from the
                            // previous composition, or when the slot is still empty on the first
                            // composition.
                            boolean changed = composer.changed(controller);
                            Object onModeSelected = composer.rememberedValue();
                            if (changed || onModeSelected == Composer.Companion.getEmpty()) {
                                // Creates the selection callback with selector 3, where the other
                                // layout uses 2.
                                onModeSelected = new ExecutionModeSelection(controller, 3);
                                composer.updateRememberedValue(onModeSelected);
                            }
                            ExecutionModePickerKt.ExecutionModePicker(executionMode, (ValueCallback2) onModeSelected,
                                    composer, 0);
                            composer.endReplaceGroup();
                        }
                        String actionLabel = this.actionLabel;
                        if (actionLabel != null) {
                            composer.startReplaceGroup(-1287034990);
                            ActionCallback onActionClick = this.onActionClick;
                            boolean changed = composer.changed(onActionClick);
                            Object onClick = composer.rememberedValue();
                            if (changed || onClick == Composer.Companion.getEmpty()) {
                                // Wraps the action with selector 1, where the other layout uses 0.
                                onClick = new ActionClick(onActionClick, 1);
                                composer.updateRememberedValue(onClick);
                            }
                            // The label is passed as a remembered composable lambda around
                            // LabelText, so the button content follows actionLabel.
                            ButtonKt.TextButton((ActionCallback) onClick, null, false, null, null, null, null, null,
                                    null, ComposableLambdaKt.rememberComposableLambda(1716756875, true,
                                    new LabelText(actionLabel, 3), composer, 54), composer, 805306368, 510);
                        } else {
                            // With no button, a group is still opened under a different key, so
                            // the endReplaceGroup below has a group to close on both paths.
                            composer.startReplaceGroup(-1243318481);
                        }
                        composer.endReplaceGroup();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1027027020, intValue, -1,
                                    "com.bravador.ai.chat.ChatModelSelectionSheetHost.<anonymous>.<anonymous>.<anonymous> (ChatModelSelectionSheet.kt:446)");
                        }
                        // Unlike kind 0, there is no null check here, so a null mode goes straight
                        // into ExecutionModePicker.
                        ChatExecutionMode executionMode = this.request.getExecutionMode();
                        ChatRequestController controller = this.controller;
                        boolean changed = composer.changed(controller);
                        Object onModeSelected = composer.rememberedValue();
                        if (changed || onModeSelected == Composer.Companion.getEmpty()) {
                            onModeSelected = new ExecutionModeSelection(controller, 2);
                            composer.updateRememberedValue(onModeSelected);
                        }
                        ExecutionModePickerKt.ExecutionModePicker(executionMode, (ValueCallback2) onModeSelected,
                                composer, 0);
                        String actionLabel = this.actionLabel;
                        if (actionLabel != null) {
                            composer.startReplaceGroup(869517971);
                            ActionCallback onActionClick = this.onActionClick;
                            // The same remember pattern as the picker callback, keyed on the click
                            // action this time.
                            boolean changedAction = composer.changed(onActionClick);
                            Object onClick = composer.rememberedValue();
                            if (changedAction || onClick == Composer.Companion.getEmpty()) {
                                onClick = new ActionClick(onActionClick, 0);
                                composer.updateRememberedValue(onClick);
                            }
                            ButtonKt.TextButton((ActionCallback) onClick, null, false, null, null, null, null, null,
                                    null, ComposableLambdaKt.rememberComposableLambda(383184732, true,
                                    new LabelText(actionLabel, 2), composer, 54), composer, 805306368, 510);
                        } else {
                            composer.startReplaceGroup(1185313870);
                        }
                        composer.endReplaceGroup();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Sets kind 0, the layout that hides the picker when the request has no execution mode; note
     * that the arguments come in a different order from the other constructor.
     */
    public ModelSelectionSheetContent(ChatModelSelectionSheetRequest request, String actionLabel,
            ActionCallback onActionClick, ChatRequestController controller) {
        this.kind = 0;
        this.request = request;
        this.actionLabel = actionLabel;
        this.onActionClick = onActionClick;
        this.controller = controller;
    }
}
