/*
 * Defers one of two composables with many arguments: kind 0 renders a model row in the compact
 * model sheet, and kind 1 renders the browser clear-data page of the settings sheet. Each
 * constructor fixes kind and packs its arguments into shared fields, so one field holds different
 * types depending on kind. For example, mode is a ChatExecutionMode for kind 0 but a
 * ValueCallback2 for kind 1. invoke casts the fields back, passes flags with bit 0 set and flags2
 * unchanged through updateChangedFlags, and returns Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.webbrowser.HomeWebBrowserClearDataRange;
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheetKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatExecutionComposable implements ComposableSlot {
    public final int kind;
    /**
     * A ChatModel for kind 0 and a HomeWebBrowserClearDataRange for kind 1.
     */
    public final Object subject;
    public final boolean flagC;
    public final boolean flagD;
    public final boolean flagE;
    /**
     * A ChatExecutionMode for kind 0 and the first ValueCallback2 for kind 1.
     */
    public final Object mode;
    /**
     * A ChatThinkingLevel for kind 0 and the second ValueCallback2 for kind 1.
     */
    public final Object state;
    public final boolean flagF;
    public final ActionCallback onAction;
    public final ActionCallback onSecondary;
    /**
     * Typed as kotlin.Function so it can hold the third ActionCallback for kind 0 or the third
     * ValueCallback2 for kind 1.
     */
    public final kotlin.Function onMain;
    /**
     * A Modifier for kind 0 and the fourth ValueCallback2 for kind 1, despite its name.
     */
    public final Object modifier;
    public final int flags;
    /**
     * A second changed mask for composables with too many parameters to fit one mask; unlike
     * flags, it does not get bit 0 set.
     */
    public final int flags2;

    /**
     * Fixes kind to 1. The four ValueCallback2 arguments go to mode, state, onMain and modifier in
     * that order, and the trailing ActionCallback goes to onSecondary, which invoke passes as the
     * last argument before the Composer.
     */
    public ChatExecutionComposable(HomeWebBrowserClearDataRange homeWebBrowserClearDataRange, ActionCallback actionCallback, boolean flagC, ValueCallback2 valueCallback2, boolean flagD, ValueCallback2 valueCallback22, boolean flagE, ValueCallback2 valueCallback23, boolean flagF, ValueCallback2 valueCallback24, ActionCallback actionCallback2, int flags, int flags2) {
        this.kind = 1;
        this.subject = homeWebBrowserClearDataRange;
        this.onAction = actionCallback;
        this.flagC = flagC;
        this.mode = valueCallback2;
        this.flagD = flagD;
        this.state = valueCallback22;
        this.flagE = flagE;
        this.onMain = valueCallback23;
        this.flagF = flagF;
        this.modifier = valueCallback24;
        this.onSecondary = actionCallback2;
        this.flags = flags;
        this.flags2 = flags2;
    }

    /**
     * Fixes kind to 0 and maps its arguments one-to-one onto the fields, with the third callback
     * going to onMain.
     */
    public ChatExecutionComposable(ChatModel chatModel, boolean flagC, boolean flagD, boolean flagE, ChatExecutionMode chatExecutionMode, ChatThinkingLevel chatThinkingLevel, boolean flagF, ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3, Modifier modifier, int flags, int flags2) {
        this.kind = 0;
        this.subject = chatModel;
        this.flagC = flagC;
        this.flagD = flagD;
        this.flagE = flagE;
        this.mode = chatExecutionMode;
        this.state = chatThinkingLevel;
        this.flagF = flagF;
        this.onAction = actionCallback;
        this.onSecondary = actionCallback2;
        this.onMain = actionCallback3;
        this.modifier = modifier;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 takes the clear-data branch; the constructors set only 0 or 1.
        switch (this.kind) {
            case 0:
                ChatModel chatModel = (ChatModel) this.subject;
                ChatExecutionMode chatExecutionMode = (ChatExecutionMode) this.mode;
                ChatThinkingLevel chatThinkingLevel = (ChatThinkingLevel) this.state;
                ActionCallback actionCallback = (ActionCallback) this.onMain;
                Modifier modifier = (Modifier) this.modifier;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Only the first mask is ORed with 1; the second passes through updateChangedFlags
                // as given.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
                ChatCompactModelSheetKt.renderModelRow(chatModel, this.flagC, this.flagD, this.flagE, chatExecutionMode, chatThinkingLevel, this.flagF, this.onAction, this.onSecondary, actionCallback, modifier, (Composer) obj, updateChangedFlags, updateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            default:
                HomeWebBrowserClearDataRange homeWebBrowserClearDataRange = (HomeWebBrowserClearDataRange) this.subject;
                ValueCallback2 valueCallback2 = (ValueCallback2) this.mode;
                ValueCallback2 valueCallback22 = (ValueCallback2) this.state;
                ValueCallback2 valueCallback23 = (ValueCallback2) this.onMain;
                ValueCallback2 valueCallback24 = (ValueCallback2) this.modifier;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
                // The booleans interleave with the callbacks: flagC sits between onAction and
                // mode, flagD comes before state, flagE before onMain, and flagF before modifier.
                HomeWebBrowserSettingsSheetKt.clearDataPage(homeWebBrowserClearDataRange, this.onAction, this.flagC, valueCallback2, this.flagD, valueCallback22, this.flagE, valueCallback23, this.flagF, valueCallback24, this.onSecondary, (Composer) obj, updateChangedFlags3, updateChangedFlags4);
                return kotlin.Unit.INSTANCE;
        }
    }
}
