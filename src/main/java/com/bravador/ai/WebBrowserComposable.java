/*
 * Captures the arguments of HomeWebBrowserCurrentPageMenuSheet (a text, a disclosure value, three
 * booleans, nine actions, one value callback and a Modifier) and replays that call when invoked
 * with a Composer. There is a single fixed target, so every invocation makes the same call with
 * the stored values and returns Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.webbrowser.WebBrowserCurrentPageDisclosure;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class WebBrowserComposable implements ComposableSlot {
    public final String text;
    public final WebBrowserCurrentPageDisclosure disclosure;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final ActionCallback firstAction;
    public final ActionCallback secondAction;
    public final ActionCallback thirdAction;
    public final ActionCallback fourthAction;
    public final ActionCallback fifthAction;
    public final ActionCallback sixthAction;
    public final ActionCallback seventhAction;
    public final ActionCallback eighthAction;
    public final ActionCallback ninthAction;
    /**
     * valueCallback is the only ValueCallback2 and is forwarded after all nine actions.
     */
    public final ValueCallback2 valueCallback;
    public final Modifier modifier;
    /**
     * Two flag words go with the call. changed gets bit 0 set, and both are normalized by
     * updateChangedFlags before being passed last.
     */
    public final int changed;
    public final int changed1;

    /**
     * Arguments are stored without checks. invoke forwards them in this exact order, so reordering
     * these parameters changes which parameter of the menu sheet each one lands in.
     */
    public WebBrowserComposable(String text, WebBrowserCurrentPageDisclosure disclosure, boolean firstFlag, boolean secondFlag, boolean thirdFlag, ActionCallback firstAction, ActionCallback secondAction, ActionCallback thirdAction, ActionCallback fourthAction, ActionCallback fifthAction, ActionCallback sixthAction, ActionCallback seventhAction, ActionCallback eighthAction, ActionCallback ninthAction, ValueCallback2 valueCallback, Modifier modifier, int changed, int changed1) {
        this.text = text;
        this.disclosure = disclosure;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
        this.sixthAction = sixthAction;
        this.seventhAction = seventhAction;
        this.eighthAction = eighthAction;
        this.ninthAction = ninthAction;
        this.valueCallback = valueCallback;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * The change argument is cast and null-checked, then ignored in favour of the stored words.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, changed 0b1000 is sent as updateChangedFlags(0b1001), forcing the sheet to
        // recompose rather than skip, while changed1 is sent without the extra bit.
        HomeWebBrowserCurrentPageComponents.HomeWebBrowserCurrentPageMenuSheet(this.text, this.disclosure, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.sixthAction, this.seventhAction, this.eighthAction, this.ninthAction, this.valueCallback, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
