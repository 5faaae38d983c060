/*
 * Recompose slot for two composables that each take a text, a long and three more values. The
 * (text, Brush, Color, FontWeight) constructor sets kind 1 and calls compactPlanBadge again. The
 * (text, two ActionCallbacks, ValueCallback2) constructor sets kind 0 and calls
 * HomeWebBrowserDownloadConfirmationDialog again. The Object fields primary, secondary and weight
 * change type with kind and are cast back in invoke.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import com.bravador.ai.ui.screens.member.MemberCheckoutComponents;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class TitleTextLambda implements ComposableSlot {
    public final int kind;
    public final String text;
    /**
     * Packed long passed to either callee. For kind 0 it comes after the two callbacks; for kind 1
     * it comes right after the text.
     */
    public final long color;
    /**
     * Together with secondary and weight, holds two ActionCallbacks and a ValueCallback2 for kind
     * 0, or a Brush, a Color and a FontWeight for kind 1.
     */
    public final Object primary;
    public final Object secondary;
    public final Object weight;
    public final int changedBits;
    public final int changedBits2;

    public TitleTextLambda(String text, long color, Brush primary, Color secondary, FontWeight weight, int changedBits, int changedBits2) {
        this.kind = 1;
        this.text = text;
        this.color = color;
        this.primary = primary;
        // Color is a Kotlin value class, so it is stored here in its boxed form and the cast in
        // invoke reads it back.
        this.secondary = secondary;
        this.weight = weight;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                {
                    ActionCallback primary = (ActionCallback) this.primary;
                    ActionCallback secondary = (ActionCallback) this.secondary;
                    ValueCallback2 weight = (ValueCallback2) this.weight;
                    Composer composer = (Composer) o;
                    // Bit 1 forces the dialog to recompose; changedBits2 is passed on unchanged.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    HomeWebBrowserDownloadConfirmationDialogKt.HomeWebBrowserDownloadConfirmationDialog(this.text, primary, secondary, this.color, weight, composer, updateChangedFlags, this.changedBits2);
                    break;
                }
            default:
                {
                    Brush primary = (Brush) this.primary;
                    Color secondary = (Color) this.secondary;
                    FontWeight weight = (FontWeight) this.weight;
                    Composer composer = (Composer) o;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    // The argument order differs from kind 0: here the long comes second and is
                    // followed by the three cast values.
                    MemberCheckoutComponents.compactPlanBadge(this.text, this.color, primary, secondary, weight, composer, updateChangedFlags, this.changedBits2);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public TitleTextLambda(String text, ActionCallback primary, ActionCallback secondary, long color, ValueCallback2 weight, int changedBits, int changedBits2) {
        this.kind = 0;
        this.text = text;
        this.primary = primary;
        this.secondary = secondary;
        this.color = color;
        this.weight = weight;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }
}
