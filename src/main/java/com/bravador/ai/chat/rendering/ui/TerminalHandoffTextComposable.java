/*
 * The inner composable body that draws retained terminal handoff text over its parent box. It
 * fills the parent's size, applies a remembered graphics layer driven by a State, and shows the
 * text through Material 3 Text. Font size and line height are converted from ints using the
 * captured font scale, and the weight comes from an int. The body is skipped when Compose reports
 * no change.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.text.font.FontWeight;

import com.bravador.ai.ComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TerminalHandoffTextComposable implements Function2<Composer, Integer, Object> {
    public final String $retainedText;
    public final BoxScope $boxScope;
    public final State $layerState;
    public final int $primary;
    public final float $fontScale;
    public final int $terminalHandoffMonoFontFamily;
    public final int $fontWeight;
    public final long $color;

    public TerminalHandoffTextComposable(String s, BoxScopeInstance boxScope, State s3, int i4, float f5, int i6, int i7, long l8) {
        this.$retainedText = s;
        this.$boxScope = boxScope;
        this.$layerState = s3;
        this.$primary = i4;
        this.$fontScale = f5;
        this.$terminalHandoffMonoFontFamily = i6;
        this.$fontWeight = i7;
        this.$color = l8;
    }

    @Override
    public final Object invoke(Composer composer, Integer integer) {
        int intValue = integer;
        // Runs the body unless the low two flag bits equal 2; otherwise skipToGroupEnd skips it so
        // the composer's slot table stays in step.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2008431227, intValue, -1,
                        "com.bravador.ai.chat.rendering.ui.ChatMarkdownTerminalHandoffContent.<anonymous>.<anonymous> (ChatMarkdownEntryContent.kt:291)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // matchParentSize makes the text occupy the box's full area without affecting the
            // box's own measured size.
            Modifier matchParentSize = this.$boxScope.matchParentSize(companion);
            State layerState = this.$layerState;
            boolean changed = composer.changed(layerState);
            Object rememberedValue = composer.rememberedValue();
            // The layer block is rebuilt only when a different State instance arrives or nothing
            // is remembered yet. Changes to the state's value do not rebuild it.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new GraphicsAlphaModifier(layerState, 2);
                composer.updateRememberedValue(rememberedValue);
            }
            Modifier layered = GraphicsLayerModifierKt.graphicsLayer(matchParentSize, (Function1) rememberedValue);
            float scale = this.$fontScale;
            // $primary sets the font size and $terminalHandoffMonoFontFamily the line height, each
            // converted with the same scale.
            long fontSize = ComposeHelpers.spFromScaled(scale, this.$primary);
            long lineHeight = ComposeHelpers.spFromScaled(scale, this.$terminalHandoffMonoFontFamily);
            // Builds the weight from the captured numeric weight value.
            FontWeight weight = new FontWeight(this.$fontWeight);
            // The final int is the defaults bitmask telling Text which of the null and zero
            // arguments to replace with its own defaults.
            TextKt.Text_Nvy7gAk(this.$retainedText, layered, this.$color, null, fontSize, null, weight, null, 0L, null, null, lineHeight, 0, false, 0, 0, null,
                    null, composer, 0, 0, 260008);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
