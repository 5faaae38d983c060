/*
 * Holds the arguments of one Compose content call and replays them when the slot is invoked. Kind
 * 0 draws the carrier quick-login content and kind 1 draws the member plan content. The two
 * constructors pack different values into the same fields, and invoke unpacks them with casts that
 * match the constructor used. Both branches pass the saved changed flags through
 * updateChangedFlags and return Unit.
 */
package com.bravador.ai.auth.carrier.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.ui.screens.member.MemberScreensKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class CarrierContentComposable implements ComposableSlot {
    public final int kind;
    public final Object state;
    public final boolean enabled;
    public final boolean loading;
    public final boolean visible;
    public final ValueCallback2 onAction;
    public final ActionCallback onDismiss;
    public final ActionCallback onRetry;
    /**
     * Items, title, message, onSelect, onClick and modifier are shared slots. In kind 0 they hold
     * ActionCallbacks, and in kind 1 they hold the mode, texts, plan callbacks and Modifier.
     */
    public final Object items;
    public final Object title;
    public final Object message;
    public final Function onSelect;
    public final Function onClick;
    public final Object modifier;
    /**
     * Compose changed-flag words are saved at construction and adjusted on each invoke.
     */
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Kind 0. invoke reads items as onBack, title as onEditPhone, message as onRequestAgreement,
     * onSelect as onOpenPrivacyPolicy, onClick as onOpenAgreement, and modifier as one more
     * ActionCallback.
     */
    public CarrierContentComposable(CarrierUiState state, boolean enabled, boolean loading, boolean visible, ValueCallback2 onAction, ActionCallback onDismiss, ActionCallback onRetry, ActionCallback items, ActionCallback title, ActionCallback message, ActionCallback onSelect, ActionCallback onClick, ActionCallback modifier, int changedFlags, int changedFlags2) {
        kind = 0;
        this.state = state;
        this.enabled = enabled;
        this.loading = loading;
        this.visible = visible;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.items = items;
        this.title = title;
        this.message = message;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Kind 1. keyboardVisible goes to enabled, wifiUnavailable to loading and
     * carrierPriceUnavailable to visible. onSelectNetwork goes to onAction, onBuySinglePlan to
     * onSelect, onCancelNoNetwork to onDismiss, onBuyCarrierPlan to onClick and onConnectWifi to
     * onRetry.
     */
    public CarrierContentComposable(List state, Integer activeMode, String modalTitle, boolean keyboardVisible, boolean wifiUnavailable, boolean carrierPriceUnavailable, String preferredNote, ValueCallback2 onSelectNetwork, ValueCallback2 onBuySinglePlan, ActionCallback onCancelNoNetwork, ValueCallback2 onBuyCarrierPlan, ActionCallback onConnectWifi, Modifier modifier, int changedFlags, int changedFlags2) {
        kind = 1;
        this.state = state;
        this.items = activeMode;
        this.title = modalTitle;
        this.enabled = keyboardVisible;
        this.loading = wifiUnavailable;
        this.visible = carrierPriceUnavailable;
        this.message = preferredNote;
        this.onAction = onSelectNetwork;
        this.onSelect = onBuySinglePlan;
        this.onDismiss = onCancelNoNetwork;
        this.onClick = onBuyCarrierPlan;
        this.onRetry = onConnectWifi;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        switch (kind) {
            case 1: {
                List state = (List) this.state;
                Integer activeMode = (Integer) items;
                String modalTitle = (String) title;
                String preferredNote = (String) message;
                ValueCallback2 onSelect = (ValueCallback2) this.onSelect;
                ValueCallback2 onConnect = (ValueCallback2) onClick;
                Modifier modifier = (Modifier) this.modifier;
                Composer currentComposer = (Composer) composer;
                // Only a null check: a null changedValue throws here, and the value is not used
                // otherwise.
                changedValue.getClass();
                // Bit 0 is set in the first flags word before it is normalized, and the second
                // word is passed on without that bit.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
                // Arguments are given back in the slots the kind-1 constructor filled, so the two
                // must change together.
                MemberScreensKt.memberPlanContent(state, activeMode, modalTitle, enabled, loading, visible, preferredNote, onAction, onSelect, onDismiss, onConnect, onRetry, modifier, currentComposer, flags, flags2);
                break;
            }
            default: {
                CarrierUiState state = (CarrierUiState) this.state;
                ActionCallback onBack = (ActionCallback) items;
                ActionCallback onEditPhone = (ActionCallback) title;
                ActionCallback onRequestAgreement = (ActionCallback) message;
                ActionCallback onOpenPrivacyPolicy = (ActionCallback) onSelect;
                ActionCallback onOpenAgreement = (ActionCallback) onClick;
                ActionCallback modifier = (ActionCallback) this.modifier;
                Composer currentComposer = (Composer) composer;
                changedValue.getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
                // The three booleans and the onAction, onDismiss and onRetry fields go straight
                // through, and the unpacked callbacks follow them.
                CarrierQuickLoginScreenKt.CarrierQuickLoginContent(state, enabled, loading, visible, onAction, onDismiss, onRetry, onBack, onEditPhone, onRequestAgreement, onOpenPrivacyPolicy, onOpenAgreement, modifier, currentComposer, flags, flags2);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
