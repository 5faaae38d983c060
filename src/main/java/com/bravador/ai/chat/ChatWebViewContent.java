/*
 * Captures the arguments of one of two web-view composables, so that invoking it with a Composer
 * calls that composable again. Id 0 calls ChatComposables2.WebViewContent and id 1 calls
 * HomeV2BrowserPageToneBackground. target holds a Function0 for id 0 and a HomeV2BrowserWebView
 * for id 1, and invoke casts it accordingly.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.homev2.layout.HomeV2BrowserPageToneBackgroundKt;
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatWebViewContent implements Function2 {
    public final int $classId;
    /**
     * Untyped so that it can hold either branch's object. A value of the wrong type for the id
     * fails the cast in invoke.
     */
    public final Object target;
    public final boolean flag;
    public final Function0 action;
    public final int firstValue;
    public final int secondValue;
    public final int changed;
    public final Modifier modifier;

    /**
     * The parameter order differs from the call order: WebViewContent receives firstValue,
     * secondValue, action, target, modifier and then flag.
     */
    public ChatWebViewContent(int firstValue, int secondValue, Function0 action, Function0 target, Modifier modifier, boolean flag, int changed) {
        this.$classId = 0;
        this.target = target;
        this.flag = flag;
        this.action = action;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$classId) {
            case 0:
                Function0 function0 = (Function0) this.target;
                Composer composer = (Composer) obj;
                // In both branches, the lowest change bit is set and normalized with
                // updateChangedFlags before it is passed as the last argument.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComposables2.WebViewContent(this.firstValue, this.secondValue, this.action, function0, this.modifier, this.flag, composer, updateChangedFlags);
                break;
            default:
                HomeV2BrowserWebView homeV2BrowserWebView = (HomeV2BrowserWebView) this.target;
                Composer composer2 = (Composer) obj;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Passes target, flag, action, the two ints and the modifier, in the same order as
                // this branch's constructor.
                HomeV2BrowserPageToneBackgroundKt.HomeV2BrowserPageToneBackground(homeV2BrowserWebView, this.flag, this.action, this.firstValue, this.secondValue, this.modifier, composer2, updateChangedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    public ChatWebViewContent(HomeV2BrowserWebView target, boolean flag, Function0 action, int firstValue, int secondValue, Modifier modifier, int changed) {
        this.$classId = 1;
        this.target = target;
        this.flag = flag;
        this.action = action;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.modifier = modifier;
        this.changed = changed;
    }
}
