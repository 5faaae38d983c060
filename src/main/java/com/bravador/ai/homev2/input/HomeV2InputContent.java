/*
 * Holds every value the editor area needs and, when invoked as a ComposableSlot, forwards them
 * with the composer and the incoming flag to HomeV2InputView.renderEditorContent. Plain values and
 * booleans are captured once at construction. The State and MutableState fields are passed on as
 * holders, so their contents are read wherever renderEditorContent reads them, not here. A change
 * to any captured plain value therefore needs a new instance.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.chat.ChatVoiceRecognitionState;
import com.bravador.ai.homev2.contracts.HomeV2InputMode;
import com.bravador.ai.homev2.controller.HomeV2Controller;

import kotlin.Unit;

import navigation.ComposableSlot;

/**
 * Instances never change: every field is final and is set only in the constructor.
 */
public final class HomeV2InputContent implements ComposableSlot {
    public final HomeV2InputState viewModel;
    public final HomeV2EditorActions editorActions;
    public final boolean isTabletLayout;
    public final HomeV2Callbacks callbacks;
    public final boolean visible;
    public final HomeV2Controller controller;
    public final SearchSuggestionFetcher searchSuggestions;
    /**
     * activeInputMode and inputMode are State holders, separate from the fixed mode captured
     * below, and renderEditorContent receives all three.
     */
    public final State activeInputMode;
    public final State attachments;
    public final boolean showRecentQueries;
    public final boolean showHome;
    public final boolean searchBusy;
    public final Density density;
    public final InputUiState uiState;
    public final boolean isKeyboardVisible;
    public final boolean isVoiceRecording;
    public final ChatVoiceRecognitionState voiceRecognitionState;
    public final FocusRequester keyboardFocusRequester;
    /**
     * text and searchActive are the only MutableState fields, so they are the holders through
     * which renderEditorContent can write state back.
     */
    public final MutableState text;
    public final HomeV2InputMode mode;
    public final HapticFeedback haptic;
    public final TextFieldState queryState;
    public final State inputMode;
    public final MutableState searchActive;
    public final State showShortcuts;
    public final State showHomeTopSearch;
    public final State voiceRecordingState;
    public final State searchAction;
    public final HomeV2PrimaryControl primaryControl;

    /**
     * Arguments are assigned strictly by position, and their order matches both the field list and
     * the call in invoke. Adding a parameter means updating all three together.
     */
    public HomeV2InputContent(HomeV2InputState homeV2InputState, HomeV2EditorActions homeV2EditorActions, boolean z, HomeV2Callbacks homeV2Callbacks, boolean z2, HomeV2Controller homeV2Controller, SearchSuggestionFetcher searchSuggestionFetcher, State state, State state2, boolean z3, boolean z4, boolean z5, Density density, InputUiState inputUiState, boolean z6, boolean z7, ChatVoiceRecognitionState chatVoiceRecognitionState, FocusRequester focusRequester, MutableState mutableState, HomeV2InputMode homeV2InputMode, HapticFeedback hapticFeedback, TextFieldState textFieldState, State state3, MutableState mutableState2, State state4, State state5, State state6, State state7, HomeV2PrimaryControl homeV2PrimaryControl) {
        this.viewModel = homeV2InputState;
        this.editorActions = homeV2EditorActions;
        this.isTabletLayout = z;
        this.callbacks = homeV2Callbacks;
        this.visible = z2;
        this.controller = homeV2Controller;
        this.searchSuggestions = searchSuggestionFetcher;
        this.activeInputMode = state;
        this.attachments = state2;
        this.showRecentQueries = z3;
        this.showHome = z4;
        this.searchBusy = z5;
        this.density = density;
        this.uiState = inputUiState;
        this.isKeyboardVisible = z6;
        this.isVoiceRecording = z7;
        this.voiceRecognitionState = chatVoiceRecognitionState;
        this.keyboardFocusRequester = focusRequester;
        this.text = mutableState;
        this.mode = homeV2InputMode;
        this.haptic = hapticFeedback;
        this.queryState = textFieldState;
        this.inputMode = state3;
        this.searchActive = mutableState2;
        this.showShortcuts = state4;
        this.showHomeTopSearch = state5;
        this.voiceRecordingState = state6;
        this.searchAction = state7;
        this.primaryControl = homeV2PrimaryControl;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The caller's flag is passed through unchanged; it is not replaced by stored flags. A
        // non-Integer second argument makes this cast throw ClassCastException.
        int iIntValue = ((Integer) obj2).intValue();
        // Argument order must match renderEditorContent's parameters exactly. Several neighbouring
        // parameters share a type, such as the State holders and the booleans, so a swap would
        // still compile.
        HomeV2InputView.renderEditorContent(this.viewModel, this.editorActions, this.isTabletLayout, this.callbacks, this.visible, this.controller, this.searchSuggestions, this.activeInputMode, this.attachments, this.showRecentQueries, this.showHome, this.searchBusy, this.density, this.uiState, this.isKeyboardVisible, this.isVoiceRecording, this.voiceRecognitionState, this.keyboardFocusRequester, this.text, this.mode, this.haptic, this.queryState, this.inputMode, this.searchActive, this.showShortcuts, this.showHomeTopSearch, this.voiceRecordingState, this.searchAction, this.primaryControl, composer, iIntValue);
        return Unit.INSTANCE;
    }
}
