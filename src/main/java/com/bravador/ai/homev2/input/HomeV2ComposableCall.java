/*
 * Stores the arguments of one renderConversationShortcuts call so Compose can re-run it later as a
 * restartable slot taking a Composer and a changed-flags integer. Each invocation forwards the
 * stored controller, host controller, actions, key, modifier, enabled flag and progress unchanged.
 * Every kind value leads to the same call.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.homev2.controller.HomeV2Controller;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class HomeV2ComposableCall implements ComposableSlot {

    public final int kind;
    public final HomeV2InputState controller;
    public final HomeV2Controller hostController;
    public final HomeV2EditorActions style;
    public final String key;
    public final Modifier modifier;
    public final boolean enabled;
    public final float progress;
    /**
     * Changed flags from the original call site; they are replayed through updateChangedFlags on
     * every re-invocation.
     */
    public final int flags;

    public HomeV2ComposableCall(HomeV2InputState homeV2InputState, HomeV2Controller homeV2Controller, HomeV2EditorActions homeV2EditorActions, String str, Modifier modifier, boolean z, float f, int i, int i2) {
        this.kind = i2;
        this.controller = homeV2InputState;
        this.hostController = homeV2Controller;
        this.style = homeV2EditorActions;
        this.key = str;
        this.modifier = modifier;
        this.enabled = z;
        this.progress = f;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // OR-ing in bit 1 forces the restarted call to recompose rather than skip on
                // unchanged arguments; updateChangedFlags then adapts the stored change bits for
                // the new pass.
                HomeV2InputViewKt.renderConversationShortcuts(this.controller, this.hostController, this.style, this.key, this.modifier, this.enabled, this.progress, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                HomeV2InputViewKt.renderConversationShortcuts(this.controller, this.hostController, this.style, this.key, this.modifier, this.enabled, this.progress, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                HomeV2InputViewKt.renderConversationShortcuts(this.controller, this.hostController, this.style, this.key, this.modifier, this.enabled, this.progress, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        // Returns Unit so the slot matches the Kotlin function shape Compose expects.
        return Unit.INSTANCE;
    }
}
