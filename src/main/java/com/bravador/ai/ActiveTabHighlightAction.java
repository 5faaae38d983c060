/*
 * Callback that may release a pending HomeBrowserRetirementGate by calling complete(Unit) on its
 * commitScope. It does so only when the flag is enabled, the gate in gateState is non-null, the
 * long read from valueState equals the gate's timeoutMillis, and the browser state is not managing
 * tabs.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.home.HomeWebBrowserState;
import com.bravador.ai.home.webbrowser.HomeBrowserRetirementGate;

import kotlin.Unit;

import navigation.ActionCallback;

public final class ActiveTabHighlightAction implements ActionCallback {

    public final boolean enabled;

    public final HomeWebBrowserState browserState;

    public final MutableState gateState;

    public final MutableState valueState;

    public ActiveTabHighlightAction(boolean z, HomeWebBrowserState homeWebBrowserState, MutableState mutableState, MutableState mutableState2) {
        this.enabled = z;
        this.browserState = homeWebBrowserState;
        this.gateState = mutableState;
        this.valueState = mutableState2;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        if (this.enabled) {
            HomeBrowserRetirementGate homeBrowserRetirementGate = (HomeBrowserRetirementGate) this.gateState.getValue();
            if (homeBrowserRetirementGate != null) {
                long value = AppDispatchers.readLongState(this.valueState);
                boolean managingTabs = this.browserState.managingTabs;
                // Both checks must hold. For example, valueState at 3000 with timeoutMillis 3000
                // completes the gate, while 2999, or managingTabs true, leaves it pending.
                if (value == homeBrowserRetirementGate.timeoutMillis && !managingTabs) {
                    homeBrowserRetirementGate.commitScope.complete(unit);
                }
            }
        }
        return unit;
    }
}
