/*
 * Replays one small Compose icon call from saved arguments. Kind 0 draws the WeChat login entry,
 * kind 1 draws the alternate login entry, and any other kind draws ChatIcon. Each branch sets bit
 * 0 of the saved flags and normalizes them with updateChangedFlags.
 */
package com.bravador.ai.auth.carrier.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatComposables2;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class CarrierIconComposable implements ComposableSlot {
    public final int kind;
    public final boolean enabled;
    public final float size;
    /**
     * Holds an ActionCallback for kinds 0 and 1 and a Modifier for any other kind.
     */
    public final Object content;
    public final int changedFlags;

    public CarrierIconComposable(boolean enabled, float size, Object content, int changedFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.size = size;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        switch (kind) {
            case 1:
                ActionCallback callback = (ActionCallback) this.content;
                Composer currentComposer = (Composer) composer;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CarrierQuickLoginScreenKt.ParityCarrierAlternateLoginEntry(enabled, size, callback, currentComposer, flags);
                break;
            case 0:
                callback = (ActionCallback) this.content;
                currentComposer = (Composer) composer;
                ((Integer) changedValue).intValue();
                flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CarrierQuickLoginScreenKt.ParityCarrierWechatLoginEntry(enabled, size, callback, currentComposer, flags);
                break;
            default:
                Modifier modifier = (Modifier) this.content;
                currentComposer = (Composer) composer;
                // The ChatIcon branch only checks changedValue for null and accepts any type.
                changedValue.getClass();
                flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatComposables2.ChatIcon(enabled, size, modifier, currentComposer, flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
