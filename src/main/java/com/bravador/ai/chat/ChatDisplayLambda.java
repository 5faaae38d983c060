/*
 * Stores the arguments of one BrowserTaskContent call and repeats that call with whatever Composer
 * invoke receives. A single fixed mapping is used, with no tag. The constructor copies each
 * parameter into a final field, and invoke passes them back in constructor order, followed by the
 * composer, two changed-flag words and a final int.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition lambda for the browser task content. */
public final class ChatDisplayLambda implements Function2 {
    public final Function2 $action;
    public final int $changedFlags;
    public final int $changedFlags1;
    public final ChatBrowserUseBlock $completedAction;
    public final boolean $confirmEnabled;
    public final boolean $label;
    public final List $messageId;
    public final boolean $rowScope;
    public final boolean $shareEnabled;
    public final boolean $submitEnabled;
    public final boolean $text;
    /**
     * Stores the third trailing int, passed unchanged as the last argument after the two flag
     * words.
     */
    public final int $textColor;
    public final boolean $textEnabled;
    public final boolean $textStyle;
    public final Function1 $preview;
    public final Function1 $reset;
    public final Function1 $showDialog;
    public final Function1 $speakerText;
    public final boolean $statusText;
    public final boolean $labelVisible;

    /**
     * Position, not field name, decides where each value reaches BrowserTaskContent. The booleans
     * z through z10 fill fields in order and invoke reads those fields back in the same order.
     */
    public ChatDisplayLambda(ChatBrowserUseBlock browserTaskView, boolean z, Function1 function1, Function1 function12, Function2 function2, boolean z2, Function1 function13, Function1 function14, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, boolean z8, boolean z9, boolean z10, List list, int i, int i2, int i3) {
        this.$completedAction = browserTaskView;
        this.$label = z;
        this.$preview = function1;
        this.$reset = function12;
        this.$action = function2;
        this.$textEnabled = z2;
        this.$speakerText = function13;
        this.$showDialog = function14;
        this.$shareEnabled = z3;
        this.$confirmEnabled = z4;
        this.$rowScope = z5;
        this.$submitEnabled = z6;
        this.$text = z7;
        this.$textStyle = z8;
        this.$statusText = z9;
        this.$labelVisible = z10;
        this.$messageId = list;
        this.$changedFlags = i;
        this.$changedFlags1 = i2;
        this.$textColor = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets bit 0 set, e.g. 2 becomes 3; the second word passes
        // through updateChangedFlags as stored.
        ChatComposables2.BrowserTaskContent(this.$completedAction, this.$label, this.$preview, this.$reset, this.$action, this.$textEnabled, this.$speakerText, this.$showDialog, this.$shareEnabled, this.$confirmEnabled, this.$rowScope, this.$submitEnabled, this.$text, this.$textStyle, this.$statusText, this.$labelVisible, this.$messageId, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changedFlags1), this.$textColor);
        return Unit.INSTANCE;
    }
}
