/*
 * Provides two composable content slots in one class. Kind 0 draws the history-selection content
 * for an InputUiState; any other kind renders whatever ComposableSlot a State currently holds.
 * Both follow the Compose skip protocol: if the changed bits say nothing changed and no force bit
 * is set, the group is skipped. Otherwise the content runs, inside a trace section when tracing is
 * active.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class HomeV2ComposableLambda implements ComposableSlot {

    public final int kind;
    /**
     * An InputUiState for kind 0, or a State holding a ComposableSlot for other kinds; a
     * mismatched type fails at the cast in invoke.
     */
    public final Object state;

    public HomeV2ComposableLambda(Object state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3 = this.state;
        switch (this.kind) {
            case 0:
                InputUiState inputUiState = (InputUiState) obj3;
                Composer composer2 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                Unit unit4 = Unit.INSTANCE;
                // (flags & 3) != 2 means inputs may have changed, and bit 0 forces execution; for
                // example, flags 2 gives false with bit 0 clear, so the group is skipped.
                if (!composer2.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
                    composer2.skipToGroupEnd();
                } else if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1957759747, iIntValue, -1, "com.bravador.ai.homev2.input.HomeV2HistorySelectionOverlay.<anonymous> (HomeV2HistorySelectionOverlay.kt:45)");
                    HomeV2HistorySelectionOverlayKt.HomeV2HistorySelectionContent(inputUiState, composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Same content call, without trace bookkeeping, when no trace is running.
                    HomeV2HistorySelectionOverlayKt.HomeV2HistorySelectionContent(inputUiState, composer2, 0);
                }
                return unit4;
            default:
                // Reading contentState's value during composition subscribes this scope, so
                // putting a different slot into the State triggers recomposition.
                State contentState = (State) obj3;
                Composer composer3 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                Unit unit5 = Unit.INSTANCE;
                // Same skip test as kind 0; the content only runs when the inputs changed or a
                // force bit is set.
                if (!composer3.shouldExecute((iIntValue2 & 3) != 2, iIntValue2 & 1)) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1402568542, iIntValue2, -1, "com.bravador.ai.homev2.input.HomeV2SuggestionContentHost.<anonymous>.<anonymous> (HomeV2SuggestionContentHost.kt:29)");
                    }
                    // a true result means the trace section opened above must be closed
                    if (androidx.camera.video.a_2.D(composer3, 0, (ComposableSlot) contentState.getValue())) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit5;
        }
    }
}
