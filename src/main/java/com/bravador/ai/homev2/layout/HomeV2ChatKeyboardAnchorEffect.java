/*
 * Composable helper that remembers a HomeV2ChatViewportAnchor for a LazyListState and ties it to
 * the keyboard (IME) insets. It reads the IME insets, their animation source and target, and the
 * density. It then keeps the anchor across recompositions until the key or list state changes.
 * Around the anchor it registers four effects: a SideEffect built from ChatLifecycleAction with
 * the current keyboard and target values, a LaunchedEffect over the IME insets, a DisposableEffect
 * over the anchor's scroll gate, and a LaunchedEffect over the list state. Each effect body is
 * cached in its own remembered slot, so the order of these remember blocks must stay the same on
 * every composition.
 */
package com.bravador.ai.homev2.layout;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.chat.ChatLifecycleAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class HomeV2ChatKeyboardAnchorEffect {
    public static final HomeV2ChatViewportAnchor rememberHomeV2ChatViewportAnchor(String key, LazyListState listState, boolean isKeyboardVisible, int targetIndex, Composer composer) {
        WindowInsets.Companion companion = WindowInsets.Companion;
        WindowInsets insets = WindowInsets_androidKt.getIme(companion, composer, 6);
        WindowInsets imeAnimSource = WindowInsets_androidKt.getImeAnimationSource(companion, composer, 6);
        WindowInsets imeAnimTarget = WindowInsets_androidKt.getImeAnimationTarget(companion, composer, 6);
        // Trace start and end are paired and both are guarded by the same check, so a trace
        // section is never left open.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-277512994, 0, -1, "com.bravador.ai.homev2.layout.rememberHomeV2ChatViewportAnchor (HomeV2ChatKeyboardAnchorEffect.kt:23)");
        }
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        // These State holders always return the newest argument, so the effect bodies can read
        // current values through them.
        State currentKeyboardVisible = SnapshotStateKt.rememberUpdatedState(Boolean.valueOf(isKeyboardVisible), composer, 0);
        State currentTargetIndex = SnapshotStateKt.rememberUpdatedState(Integer.valueOf(targetIndex), composer, 0);
        // The non-short-circuit | makes every changed() call run; each call consumes and updates
        // its own slot, and skipping one would misalign later slots.
        boolean invalidateAnchor = composer.changed(key) | composer.changed(listState);
        Object rememberedAnchor = composer.rememberedValue();
        // A new anchor is built on first composition (Empty sentinel) or when the key or list
        // state changes; otherwise the remembered one is reused.
        if (invalidateAnchor || rememberedAnchor == Composer.Companion.getEmpty()) {
            rememberedAnchor = new HomeV2ChatViewportAnchor(listState);
            composer.updateRememberedValue(rememberedAnchor);
        }
        HomeV2ChatViewportAnchor anchor = (HomeV2ChatViewportAnchor) rememberedAnchor;
        boolean invalidateSideEffect = composer.changedInstance(anchor) | composer.changed(currentKeyboardVisible) | composer.changed(currentTargetIndex)
                | composer.changed(insets) | composer.changed(density) | composer.changed(imeAnimTarget)
                | composer.changed(imeAnimSource) | composer.changed(isKeyboardVisible);
        Object rememberedSideEffect = composer.rememberedValue();
        // The side-effect body is rebuilt whenever any captured input differs, so it never holds
        // stale insets or a stale anchor.
        if (invalidateSideEffect || rememberedSideEffect == Composer.Companion.getEmpty()) {
            rememberedSideEffect = new ChatLifecycleAction(anchor, isKeyboardVisible, currentKeyboardVisible, currentTargetIndex, insets, density, imeAnimTarget, imeAnimSource);
            composer.updateRememberedValue(rememberedSideEffect);
        }
        // SideEffect runs the body after every successful composition, not only when it was
        // rebuilt.
        EffectsKt.SideEffect((Function0) rememberedSideEffect, composer, 0);
        // The IME LaunchedEffect restarts whenever any of these keys changes, cancelling the
        // previous coroutine.
        Object[] imeKeys = {anchor, insets, imeAnimSource, imeAnimTarget, density};
        boolean invalidateImeEffect = composer.changed(insets) | composer.changed(density) | composer.changed(imeAnimSource)
                | composer.changed(imeAnimTarget) | composer.changedInstance(anchor);
        Object rememberedImeEffect = composer.rememberedValue();
        if (invalidateImeEffect || rememberedImeEffect == Composer.Companion.getEmpty()) {
            rememberedImeEffect = new HomeV2ChatKeyboardAnchorEffectKt$rememberHomeV2ChatViewportAnchor$2$1(insets, density, imeAnimSource, imeAnimTarget, anchor, null);
            composer.updateRememberedValue(rememberedImeEffect);
        }
        EffectsKt.LaunchedEffect(imeKeys, (Function2) rememberedImeEffect, composer, 0);
        boolean invalidateDisposable = composer.changedInstance(anchor);
        Object rememberedDisposable = composer.rememberedValue();
        if (invalidateDisposable || rememberedDisposable == Composer.Companion.getEmpty()) {
            // The dispose body captures only the anchor's scrollGate, so it is recreated only when
            // the anchor instance changes.
            rememberedDisposable = new ViewportCallbackFunction(anchor.scrollGate, 3);
            composer.updateRememberedValue(rememberedDisposable);
        }
        EffectsKt.DisposableEffect(anchor, (Function1) rememberedDisposable, composer, 0);
        boolean invalidateScrollEffect = composer.changed(listState) | composer.changedInstance(anchor);
        Object rememberedScrollEffect = composer.rememberedValue();
        if (invalidateScrollEffect || rememberedScrollEffect == Composer.Companion.getEmpty()) {
            rememberedScrollEffect = new HomeV2ChatKeyboardAnchorEffectKt$rememberHomeV2ChatViewportAnchor$4$1(listState, anchor, null);
            composer.updateRememberedValue(rememberedScrollEffect);
        }
        // This coroutine restarts when either the anchor or the list state changes.
        EffectsKt.LaunchedEffect(anchor, listState, (Function2) rememberedScrollEffect, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // The same anchor instance is returned on each recomposition until the key or list state
        // changes.
        return anchor;
    }
}
