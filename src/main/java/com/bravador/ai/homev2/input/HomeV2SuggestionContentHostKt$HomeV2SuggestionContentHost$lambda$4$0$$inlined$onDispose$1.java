/*
 * Releases a precomposed suggestion slot when the Compose effect leaves composition. If the shared
 * entry holds a handle, that handle is disposed, and the entry's reference is then cleared.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.ui.layout.SubcomposeLayoutState;

public final class HomeV2SuggestionContentHostKt$HomeV2SuggestionContentHost$lambda$4$0$$inlined$onDispose$1 implements DisposableEffectResult {
    final PrecomposedSlotEntry $warm$inlined;

    public HomeV2SuggestionContentHostKt$HomeV2SuggestionContentHost$lambda$4$0$$inlined$onDispose$1(PrecomposedSlotEntry precomposedSlotEntry) {
        this.$warm$inlined = precomposedSlotEntry;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        PrecomposedSlotEntry precomposedSlotEntry = this.$warm$inlined;
        SubcomposeLayoutState.PrecomposedSlotHandle precomposedSlotHandle = precomposedSlotEntry.precomposedSlot;
        if (precomposedSlotHandle != null) {
            precomposedSlotHandle.dispose();
        }
        // Clearing the field means a later dispose finds null and does nothing. It also means the
        // entry no longer refers to the released slot.
        precomposedSlotEntry.precomposedSlot = null;
    }
}
