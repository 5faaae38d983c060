/*
 * One composable slot class serving three uses chosen by kind: kinds 0 and 1 render an AST chunk
 * or a table chunk through ChatMarkdownAstContent, and kind 2 forwards stored arguments to a
 * DatePickerDefaults call. The payload fields are typed Object so both constructors can share
 * them, and invoke casts them back for its kind, so each field means only what its constructor put
 * in it. The markdown constructor takes the kind as its last argument, while the date picker
 * constructor always sets kind 2.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.material3.DatePickerDefaults;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;
import chat.render.AstChunk;
import chat.render.LayoutUnit;
import chat.render.TableChunk;

public final class DatePickerLambda implements ComposableSlot {
	
    public final int kind;
    /**
     * Holds a LayoutUnit for kinds 0 and 1 and a DatePickerDefaults for kind 2.
     */
    public final Object target;
    /**
     * Holds the render context for the markdown kinds and the selected date for kind 2.
     */
    public final Object argument;
    public final long color;
    /**
     * Holds the link handler for the markdown kinds and the date formatter for kind 2.
     */
    public final Object handler;
    /**
     * Holds the action callback for the markdown kinds and the Modifier for kind 2.
     */
    public final Object extra;
    public final int depth;
    public final int position;
    public final int total;

    // kind 0 renders an AST chunk, kind 1 a table chunk.
    public DatePickerLambda(LayoutUnit root, ChatMarkdownAstRenderContext effectiveState, long l, ValueCallback2 linkHandler, ActionCallback actionCallback, int g, int h, int i, int n3) {
    	// Callers should pass 0 or 1 here; any other value sends invoke to the date picker branch,
    	// whose casts would throw ClassCastException on these markdown arguments.
    	kind = n3;
        target = root;
        argument = effectiveState;
        color = l;
        this.handler = linkHandler;
        this.extra = actionCallback;
        this.depth = g;
        this.position = h;
        this.total = i;
    }

    @Override
    public final Object invoke(Object c, Object c2) {
        switch (kind) {
            case 0: {
                LayoutUnit unit = (LayoutUnit) target;
                ChatMarkdownAstRenderContext renderContext = (ChatMarkdownAstRenderContext) argument;
                ValueCallback2 linkHandler = (ValueCallback2) handler;
                ActionCallback action = (ActionCallback) extra;
                Composer composer = (Composer) c;
                int changedFlags = (Integer) c2;
                // Skips the group when the changed bits say nothing changed and execution is not
                // forced.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(151208420, changedFlags, -1, "com.bravador.ai.chat.rendering.ui.ChatMarkdownEntryContent.<anonymous>.<anonymous>.<anonymous> (ChatMarkdownEntryContent.kt:168)");
                    }
                    // The unit must be an AstChunk for kind 0, and its root node is drawn; changed
                    // flags 0 leave the child to compare its own parameters.
                    ChatMarkdownEntryContentKt.ChatMarkdownAstContent(((AstChunk) unit).root, renderContext, color, linkHandler, action, depth, position, total, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LayoutUnit unit = (LayoutUnit) target;
                ChatMarkdownAstRenderContext renderContext = (ChatMarkdownAstRenderContext) argument;
                ValueCallback2 linkHandler = (ValueCallback2) handler;
                ActionCallback action = (ActionCallback) extra;
                Composer composer = (Composer) c;
                int changedFlags = (Integer) c2;
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1383339715, changedFlags, -1, "com.bravador.ai.chat.rendering.ui.ChatMarkdownEntryContent.<anonymous>.<anonymous>.<anonymous> (ChatMarkdownEntryContent.kt:206)");
                    }
                    // The unit must be a TableChunk for kind 1, and the chunk's node is drawn
                    // through the same AST content path as kind 0.
                    ChatMarkdownEntryContentKt.ChatMarkdownAstContent(((TableChunk) unit).node, renderContext, color, linkHandler, action, depth, position, total, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // In this branch depth holds the display mode, and position and total hold the
                // last two constructor values.
                DatePickerDefaults pickerDefaults = (DatePickerDefaults) target;
                Long selectedDate = (Long) argument;
                DatePickerFormatter formatter = (DatePickerFormatter) handler;
                Modifier modifier = (Modifier) extra;
                Composer composer = (Composer) c;
                int changedFlags = (Integer) c2;
                // Returns whatever the call returns and passes this invocation's changed flags
                // along unchanged.
                return DatePickerDefaults.a(pickerDefaults, selectedDate, depth, formatter, modifier, color, position, total, composer, changedFlags);
            }
        }
    }

    /**
     * Always sets kind 2, so an instance built here only ever takes the date picker branch.
     */
    public DatePickerLambda(DatePickerDefaults pickerDefaults, Long selectedDate, int displayMode, DatePickerFormatter formatter, Modifier modifier, long color, int n3, int value) {
    	kind = 2;
    	target = pickerDefaults;
        argument = selectedDate;
        depth = displayMode;
        handler = formatter;
        extra = modifier;
        this.color = color;
        position = n3;
        total = value;
    }
}
