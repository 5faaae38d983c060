/*
 * Composes the compact model panel of the multi-chat creation sheet, plus two dialogs that overlay
 * it. invoke derives display flags from MultiChatSelectionState and the upgrade map and remembers
 * the panel's callbacks. It then shows a confirmation dialog while showUpgrade is true and a model
 * information dialog while selectedModel holds a model. The two MutableState fields are the shared
 * switches: callbacks built here write them, and the next composition reads them to decide which
 * dialogs appear.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import app.ui.dialog.ConfirmationDialog;

import com.bravador.ai.chat.ChatModel;
import com.bravador.ai.chat.ChatModelPickerComponents;

import java.util.List;
import java.util.Map;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MultiChatSheetContent2 implements ComposableSlot {
    public final List models;
    public final MultiChatSelectionState state;
    /**
     * Combined with filteredModels in invoke: the empty hint shows only when this is true and the
     * filtered list is empty.
     */
    public final boolean showEmptyHint;
    public final List filteredModels;
    public final ActionCallback onSelect;
    public final ValueCallback2 onQueryChange;
    public final State query;
    public final ValueCallback2 onDismiss;
    public final Modifier modifier;
    public final ComposableSlot content;
    public final String title;
    public final ActionCallback onUpgrade;
    /**
     * Read as a Map on each composition and passed to the panel unchanged.
     */
    public final State upgradeStates;
    /**
     * Holds a ChatModel or null; a non-null value opens the information dialog.
     */
    public final MutableState selectedModel;
    /**
     * Holds a Boolean. True opens the confirmation dialog, and the ChoiceAction built below sets
     * it back to false.
     */
    public final MutableState showUpgrade;

    public MultiChatSheetContent2(List list, MultiChatSelectionState multiChatSelectionState, boolean z, List list2, ActionCallback actionCallback, ValueCallback2 valueCallback25, State state, ValueCallback2 valueCallback26, Modifier modifier, ComposableLambda composableLambda, String str, ActionCallback actionCallback2, State state2, MutableState mutableState, MutableState mutableState2) {
        this.models = list;
        this.state = multiChatSelectionState;
        this.showEmptyHint = z;
        this.filteredModels = list2;
        this.onSelect = actionCallback;
        this.onQueryChange = valueCallback25;
        this.query = state;
        this.onDismiss = valueCallback26;
        this.modifier = modifier;
        this.content = composableLambda;
        this.title = str;
        this.onUpgrade = actionCallback2;
        this.upgradeStates = state2;
        this.selectedModel = mutableState;
        this.showUpgrade = mutableState2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int changed = (Integer) object2;
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-73005260, changed, -1, "com.bravador.ai.chat.multichat.MultiChatModelCreationSheet.<anonymous> (MultiChatModelCreationSheet.kt:243)");
            }
            MultiChatSelectionState state = this.state;
            List selectedModels = state.getSelectedModels();
            // Reading upgradeStates and focusedModelState during composition subscribes this slot
            // to their later changes.
            Map upgrades = (Map) this.upgradeStates.getValue();
            boolean emptyHintVisible = false;
            boolean multiEnabled = state.getMultiEnabled();
            String focusedModel = (String) state.focusedModelState.getValue();
            // Example: showEmptyHint true with an empty filteredModels gives true; a non-empty
            // filtered list, or showEmptyHint false, leaves it false.
            if (this.showEmptyHint && this.filteredModels.isEmpty()) {
                emptyHintVisible = true;
            }
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            Object empty = companion.getEmpty();
            MutableState selectedModel = this.selectedModel;
            // Built once and never rebuilt, since only the empty check guards it; it keeps the
            // selectedModel holder given on first composition.
            if (rememberedValue == empty) {
                rememberedValue = new androidx.compose.foundation.text.contextmenu.provider.b_2(selectedModel, 8);
                composer.updateRememberedValue(rememberedValue);
            }
            ValueCallback2 selectedModelActionHandler = (ValueCallback2) rememberedValue;
            boolean changedInstance = composer.changedInstance(state);
            ValueCallback2 onQueryChange = this.onQueryChange;
            // The selection handler is rebuilt when the state instance, onQueryChange or query
            // changes. The bitwise OR does not short-circuit, so every changed() call runs and the
            // composer records each input on every pass.
            boolean handlerChanged = changedInstance | composer.changed(onQueryChange);
            State query = this.query;
            boolean handlerInputsChanged = handlerChanged | composer.changed(query);
            Object obj3 = composer.rememberedValue();
            MutableState showUpgrade = this.showUpgrade;
            if (handlerInputsChanged || obj3 == companion.getEmpty()) {
                obj3 = new MultiChatSelectionHandler(state, onQueryChange, showUpgrade, query);
                composer.updateRememberedValue(obj3);
            }
            ValueCallback2 selectionHandler = (ValueCallback2) obj3;
            boolean changedInstance1 = composer.changedInstance(state);
            Object obj4 = composer.rememberedValue();
            if (changedInstance1 || obj4 == companion.getEmpty()) {
                obj4 = new MultiChatModelCreationSheetKt$MultiChatModelCreationSheet$3$3$1(state);
                composer.updateRememberedValue(obj4);
            }
            ValueCallback2 onQueryChangeAction = (ValueCallback2) obj4;
            boolean changedInstance2 = composer.changedInstance(state);
            Object obj5 = composer.rememberedValue();
            if (changedInstance2 || obj5 == companion.getEmpty()) {
                obj5 = new MultiChatModelCreationSheetKt$MultiChatModelCreationSheet$3$4$1(state);
                composer.updateRememberedValue(obj5);
            }
            ActionCallback dismissAction = (ActionCallback) obj5;
            ActionCallback onSelect = this.onSelect;
            // The panel receives the models, the current selection, the upgrade map, the
            // multi-select flag, the focused model and the empty-hint flag, followed by the
            // callbacks; the trailing integers are flag words passed as fixed values.
            MultiChatModelSheetKt.MultiChatCompactModelPanel(this.models, selectedModels, upgrades, multiEnabled, focusedModel, emptyHintVisible, onSelect, selectedModelActionHandler, selectionHandler, onQueryChangeAction, this.onDismiss, this.modifier, this.content, dismissAction, false, this.title, false, false, false, false, null, composer, 12582912, 0, 0, 2048000);
            // Both branches open a replace group with distinct keys, so the composer can tell the
            // dialog's slots apart from the empty branch when showUpgrade flips.
            if ((Boolean) showUpgrade.getValue()) {
                composer.startReplaceGroup(-1645111523);
                Object dismissValue = composer.rememberedValue();
                if (dismissValue == companion.getEmpty()) {
                    // The cancel callback is remembered once and captures only showUpgrade.
                    dismissValue = new androidx.compose.foundation.text.contextmenu.provider.c_2(showUpgrade, 6);
                    composer.updateRememberedValue(dismissValue);
                }
                ActionCallback onCancel = (ActionCallback) dismissValue;
                boolean selectChanged = composer.changed(onSelect);
                ActionCallback onUpgrade = this.onUpgrade;
                boolean confirmChanged = selectChanged | composer.changed(onUpgrade);
                Object confirmValue = composer.rememberedValue();
                // Mode 0 of ChoiceAction first sets showUpgrade to false, then runs onSelect and
                // onUpgrade in that order; it is rebuilt when either callback changes.
                if (confirmChanged || confirmValue == companion.getEmpty()) {
                    confirmValue = new ChoiceAction(onSelect, onUpgrade, showUpgrade, 0);
                    composer.updateRememberedValue(confirmValue);
                }
                // The four leading strings are fixed escaped text; the remaining arguments are
                // fixed values.
                ConfirmationDialog.confirmationDialog("\u4f1a\u5458\u4e13\u5c5e\u6a21\u578b", "\u8be5\u6a21\u578b\u4ec5\u9650\u4f1a\u5458\u4f7f\u7528\uff0c\u5347\u7ea7\u540e\u5373\u53ef\u4f53\u9a8c\u3002", "\u53d6\u6d88", "\u53bb\u5347\u7ea7", onCancel, (ActionCallback) confirmValue, null, false, false, false, null, null, composer, 28086, 0, 4032);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1644541650);
                composer.endReplaceGroup();
            }
            final ChatModel chatModel2 = (ChatModel) selectedModel.getValue();
            // The null and non-null branches open groups whose keys differ by one and share the
            // single endReplaceGroup below, which keeps start and end calls paired on both paths.
            if (chatModel2 == null) {
                composer.startReplaceGroup(-1644519982);
            } else {
                composer.startReplaceGroup(-1644519981);
                Object rememberedValue2 = composer.rememberedValue();
                if (rememberedValue2 == companion.getEmpty()) {
                    // Remembered once; it captures only the selectedModel holder.
                    rememberedValue2 = new androidx.compose.foundation.text.contextmenu.provider.c_2(selectedModel, 7);
                    composer.updateRememberedValue(rememberedValue2);
                }
                ChatModelPickerComponents.ModelInformationDialog(chatModel2, (ActionCallback) rememberedValue2, composer, 48);
            }
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
