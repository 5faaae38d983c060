/*
 * Acts as a no-argument supplier that reads one MutableState through the ChatContentKt helper
 * picked by selector, so one class covers many small state readers and two flag setters. The
 * selector is fixed at construction, and the same state object goes to whichever helper is chosen.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import navigation.ActionCallback;

public final class ChatContentStateSupplier implements ActionCallback {
    public final int selector;
    public final MutableState state;

    /**
     * The arguments come in the order state, then selector, which is the reverse of
     * ChatContentStateHandler.
     */
    public ChatContentStateSupplier(MutableState mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    public final Object invoke() {
        switch (selector) {
            case 6:
                return ChatContentKt.readOverlayState(state);
            case 7:
                return ChatContentKt.readLoadingState(state);
            case 10:
                return ChatContentKt.readKeyboardState(state);
            case 11:
                return ChatContentKt.readHeaderState(state);
            case 12:
                return ChatContentKt.readFooterState(state);
            case 3:
                return ChatContentKt.readHistoryState(state);
            case 4:
                return ChatContentKt.readListState(state);
            // Selectors 0 and 1 call enable and disable helpers on a separate class instead of a
            // ChatContentKt reader.
            case 1:
                return ChatContentKt$HomeV2ChatContent$59$1.disableFlag(state);
            case 0:
                return ChatContentKt$HomeV2ChatContent$59$1.enableFlag(state);
            case 13:
                return ChatContentKt.readBannerState(state);
            case 14:
                return ChatContentKt.readDialogState(state);
            case 15:
                return ChatContentKt.readSheetState(state);
            // Selector 2 returns the raw state value cast to LayoutCoordinates. A value of another
            // type throws ClassCastException, and null passes through unchanged.
            case 2:
                return (LayoutCoordinates) state.getValue();
            case 5:
                return ChatContentKt.readInputState(state);
            case 16:
                return ChatContentKt.readMenuState(state);
            case 8:
                return ChatContentKt.readScrollState(state);
            case 9:
                return ChatContentKt.readSelectionState(state);
            // Any selector not listed above, such as 17 or a negative number, reads the anchor
            // state.
            default:
                return ChatContentKt.readAnchorState(state);
        }
    }
}
