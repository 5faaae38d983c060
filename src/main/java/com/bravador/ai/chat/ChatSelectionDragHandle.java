/*
 * Composable body that draws one text-selection drag handle, start or end, as a 24 by 48 dp
 * canvas. It chains a test tag, a global-position callback built with the drag offset and anchor
 * states, and a pointer input handler. That handler takes the selection values plus the anchor,
 * drag offset, dragging and phase states, and a draw lambda renders the canvas. Each of the three
 * lambdas is cached with remember, so it stays the same object across recompositions until the
 * inputs in its key change.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatSelectionDragHandle implements Function2 {
    public final boolean isStartHandle;
    public final String flags;
    public final int length;
    public final float index;
    public final int level;
    public final float startOffsetState;
    public final State endOffsetState;
    public final State phase;
    public final long color;
    public final MutableState dragOffset;
    public final MutableState anchorPosition;
    public final MutableState isDragging;

    public ChatSelectionDragHandle(boolean isStartHandle, String flags, int length, float index, int level, float startOffsetState, State endOffsetState, State phase, long color, MutableState dragOffset, MutableState anchorPosition, MutableState isDragging) {
        this.isStartHandle = isStartHandle;
        this.flags = flags;
        this.length = length;
        this.index = index;
        this.level = level;
        this.startOffsetState = startOffsetState;
        this.endOffsetState = endOffsetState;
        this.phase = phase;
        this.color = color;
        this.dragOffset = dragOffset;
        this.anchorPosition = anchorPosition;
        this.isDragging = isDragging;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Integer) changedArg).intValue();
        // Skips the whole body when Compose reports the inputs unchanged (the low two bits equal
        // 2) and the call is not forced. Otherwise it emits the handle.
        if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(112700236, changedFlags, -1, "com.bravador.ai.chat.ChatSelectionDragHandle.<anonymous> (ChatInlineTextSelection.kt:392)");
            }
            // The tag differs for the start and end handles, so UI tests can find each one
            // separately.
            Modifier modifier = TestTagKt.testTag(SizeKt.size_VpY3zN4(Modifier.Companion, ((float) (24)), ((float) (48))), this.isStartHandle ? "chat-selection-start" : "chat-selection-end");
            String key = this.flags;
            boolean changed = composer.changed(key);
            Object rememberedValue = composer.rememberedValue();
            // Rebuilt only when the flags string changes or nothing is remembered yet. The two
            // states are passed as objects, so their later values reach the callback without a
            // rebuild.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                ChatLambda3 chatLambda3 = new ChatLambda3(key, 7, this.dragOffset, this.anchorPosition);
                composer.updateRememberedValue(chatLambda3);
                rememberedValue = chatLambda3;
            }
            Modifier onGloballyPositioned = OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, (Function1) rememberedValue);
            Boolean startHandle = this.isStartHandle;
            int length = this.length;
            // The handler's cache key covers the flags string, length, index, level, start offset,
            // end offset state and phase. The anchor, drag offset and dragging states it also
            // captures are left out of the key.
            boolean changed1 = composer.changed(key) | composer.changed(length);
            float index = this.index;
            boolean changed2 = changed1 | composer.changed(index);
            int level = this.level;
            boolean changed3 = changed2 | composer.changed(level);
            float startOffset = this.startOffsetState;
            boolean changed4 = changed3 | composer.changed(startOffset);
            State endOffset = this.endOffsetState;
            boolean changed5 = changed4 | composer.changed(endOffset);
            State phase = this.phase;
            boolean changed6 = changed5 | composer.changed(phase);
            // Compose reads remembered slots in call order, so these three remember blocks must
            // keep their order. Moving or removing one would hand a cached value to the wrong
            // block.
            Object rememberedValue2 = composer.rememberedValue();
            if (changed6 || rememberedValue2 == Composer.Companion.getEmpty()) {
                ChatInlineTextSelectionKt$ChatSelectionDragHandle$2$2$1 dragHandler = new ChatInlineTextSelectionKt$ChatSelectionDragHandle$2$2$1(key, length, index, level, startOffset, this.anchorPosition, endOffset, this.dragOffset, this.isDragging, phase);
                composer.updateRememberedValue(dragHandler);
                rememberedValue2 = dragHandler;
            }
            // The pointer input is keyed on the start flag and the flags string, with the
            // remembered handler as its body.
            Modifier pointerInput = SuspendingPointerInputFilterKt.pointerInput(onGloballyPositioned, startHandle, key, (PointerInputEventHandler) rememberedValue2);
            long color = this.color;
            boolean changed7 = composer.changed(color) | composer.changed(index);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed7 || rememberedValue3 == Composer.Companion.getEmpty()) {
                // The draw lambda is keyed on the color and the index, so a change to either
                // rebuilds it.
                rememberedValue3 = new androidx.compose.material3.j3_2(color, index, 7);
                composer.updateRememberedValue(rememberedValue3);
            }
            // Passes 0 as the changed flags, so Canvas compares its own inputs.
            CanvasKt.Canvas(pointerInput, (Function1) rememberedValue3, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the group keeps its earlier modifiers and drawing.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
