/*
 * A two-argument function object with two uses, chosen by index. For 0 to 15 it re-invokes one of
 * sixteen composables with its captured long value and Modifier, and it takes the Composer from
 * the first argument. For 16 it shifts an integer pair by a captured text range plus an offset,
 * and appends the result to a captured list. The ArrayList constructor always sets index 16. The
 * two Modifier constructors take the index from the caller, so they must be given a value from 0
 * to 15. Any other value reaches the range branch, which casts the payload to ArrayList.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;

import java.util.ArrayList;

import kotlin.Unit;

public final class ChatComposableDispatcher implements kotlin.jvm.functions.Function2 {
    /**
     * Chooses the branch in invoke: 0 to 15 for the composables, and any other value for the range
     * branch.
     */
    public final int index;
    // Changed flags for the composable cases, a text offset for the range case.
    public final int changedOrOffset;
    // A color for the composable cases, a packed text range for the range case.
    public final long colorOrRange;
    /**
     * Either a Modifier, passed on to the composable cases, or an ArrayList of boxed TextRange
     * values for the range branch. The list grows by one entry on each invoke of that branch.
     */
    public final Object payload;

    /**
     * Fixes index at 16, so an object built here only ever reaches the range branch and never
     * reads payload as a Modifier.
     */
    public ChatComposableDispatcher(int changedOrOffset, long colorOrRange, ArrayList payload) {
        this.index = 16;
        this.changedOrOffset = changedOrOffset;
        this.colorOrRange = colorOrRange;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer;
        // Cases 0 to 15 share one shape and differ only in the composable they call. Cases 4 to 15
        // all go to ChatComposables2.
        switch (this.index) {
            case 0:
                Modifier modifier = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                // Sets the lowest bit of the captured changed flags and passes them through
                // Compose's updateChangedFlags. The composable then runs again with the same color
                // and Modifier as before. The second argument is unboxed, but its value is not
                // used.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatArtifactCardKt.ChatArtifactExpandArrow(this.colorOrRange, modifier, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Modifier modifier2 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposerFadeKt.ChatComposerBottomEdgeFade(this.colorOrRange, modifier2, composer, flags2);
                return Unit.INSTANCE;
            // The target here is a member of ChatImageTemplatePanel, not a top-level composable.
            // The argument order is the same as in the other cases.
            case 2:
                Modifier modifier3 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatImageTemplatePanel.ChatImageTemplateCloseIcon(this.colorOrRange, modifier3, composer, flags3);
                return Unit.INSTANCE;
            // Same pattern as the cases above, with the failure display from ChatMermaidRenderer
            // as the target.
            case 3:
                Modifier modifier4 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatMermaidRenderer.showMermaidFailure(this.colorOrRange, modifier4, composer, flags4);
                return Unit.INSTANCE;
            case 4:
                Modifier modifier5 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderBubbleHeader(this.colorOrRange, modifier5, composer, flags5);
                return Unit.INSTANCE;
            // Cases 5 to 15 differ from case 4 only in the ChatComposables2 function they call.
            case 5:
                Modifier modifier6 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderBubbleFooter(this.colorOrRange, modifier6, composer, flags6);
                return Unit.INSTANCE;
            case 6:
                Modifier modifier7 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags7 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderBubbleBody(this.colorOrRange, modifier7, composer, flags7);
                return Unit.INSTANCE;
            case 7:
                Modifier modifier8 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags8 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderInlineBlock(this.colorOrRange, modifier8, composer, flags8);
                return Unit.INSTANCE;
            case 8:
                Modifier modifier9 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags9 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderSelectionBlock(this.colorOrRange, modifier9, composer, flags9);
                return Unit.INSTANCE;
            case 9:
                Modifier modifier10 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags10 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderStatusBlock(this.colorOrRange, modifier10, composer, flags10);
                return Unit.INSTANCE;
            case 10:
                Modifier modifier11 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags11 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderTrailingBlock(this.colorOrRange, modifier11, composer, flags11);
                return Unit.INSTANCE;
            case 11:
                Modifier modifier12 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags12 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderLeadingBlock(this.colorOrRange, modifier12, composer, flags12);
                return Unit.INSTANCE;
            case 12:
                Modifier modifier13 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags13 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderErrorBlock(this.colorOrRange, modifier13, composer, flags13);
                return Unit.INSTANCE;
            case 13:
                Modifier modifier14 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags14 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderRetryBlock(this.colorOrRange, modifier14, composer, flags14);
                return Unit.INSTANCE;
            case 14:
                Modifier modifier15 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags15 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderListBlock(this.colorOrRange, modifier15, composer, flags15);
                return Unit.INSTANCE;
            case 15:
                Modifier modifier16 = (Modifier) this.payload;
                composer = (Composer) first;
                ((Number) second).intValue();
                int flags16 = RecomposeScopeImplKt.updateChangedFlags(this.changedOrOffset | 1);
                ChatComposables2.renderHeaderBlock(this.colorOrRange, modifier16, composer, flags16);
                return Unit.INSTANCE;
            default:
                // Shifts a relative (start, end) pair by the range start plus offset and collects it.
                ArrayList ranges = (ArrayList) this.payload;
                // Both arguments must be boxed Integers here. In the composable cases the first
                // argument is a Composer instead.
                int start = (Integer) first;
                int end = (Integer) second;
                // getMin_impl takes the smaller end of the packed range, so a reversed range still
                // gives its lower bound. For example, a range covering 10 to 30 with offset 5
                // gives base 15.
                int base = TextRange.getMin_impl(this.colorOrRange) + this.changedOrOffset;
                // Adds the same base to both ends. With base 15, the pair (2, 7) becomes the range
                // 17 to 22. The range is boxed because the list holds objects.
                ranges.add(TextRange.box_impl(TextRangeKt.TextRange(start + base, base + end)));
                return Unit.INSTANCE;
        }
    }

    /**
     * Takes the color first and the Modifier second; the constructor at 250 takes them in the
     * other order. The resulting fields are the same.
     */
    public ChatComposableDispatcher(long colorOrRange, Modifier modifier, int changed, int index) {
        this.index = index;
        this.colorOrRange = colorOrRange;
        this.payload = modifier;
        this.changedOrOffset = changed;
    }

    /**
     * Same as the constructor at 243, with the Modifier and color swapped, so call sites can pass
     * them in either order.
     */
    public ChatComposableDispatcher(Modifier modifier, long colorOrRange, int changed, int index) {
        this.index = index;
        this.payload = modifier;
        this.colorOrRange = colorOrRange;
        this.changedOrOffset = changed;
    }
}
