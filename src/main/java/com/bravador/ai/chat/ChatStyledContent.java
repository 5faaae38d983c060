/*
 * Captures every argument of ChatComposables2.StyledContent, so that invoking it with a Composer
 * calls it again with the same state, flags, float values, callbacks and modifier. It also carries
 * two change-flag words and a defaults mask, which are passed on in the same trailing positions.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatStyledContent implements Function2 {
    public final ChatUiState state;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final float firstValue;
    public final Function1 onFirstChange;
    public final float secondValue;
    public final Function1 onSecondChange;
    public final Modifier modifier;
    public final Function0 action;
    public final float thirdValue;
    public final int changed;
    public final int changed1;
    /**
     * Forwarded unchanged, while both change words go through updateChangedFlags.
     */
    public final int defaults;

    public ChatStyledContent(ChatUiState state, boolean firstFlag, boolean secondFlag, boolean thirdFlag, float firstValue, Function1 onFirstChange, float secondValue, Function1 onSecondChange, Modifier modifier, Function0 action, float thirdValue, int changed, int changed1, int defaults) {
        this.state = state;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.firstValue = firstValue;
        this.onFirstChange = onFirstChange;
        this.secondValue = secondValue;
        this.onSecondChange = onSecondChange;
        this.modifier = modifier;
        this.action = action;
        this.thirdValue = thirdValue;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the first change word gets its lowest bit set before updateChangedFlags. changed1
        // is normalized as stored, and both results follow the composer in the call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        ChatComposables2.StyledContent(this.state, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstValue, this.onFirstChange, this.secondValue, this.onSecondChange, this.modifier, this.action, this.thirdValue, composer, updateChangedFlags, updateChangedFlags2, this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
