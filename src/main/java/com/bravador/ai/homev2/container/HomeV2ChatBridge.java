/*
 * One callback class serves several small actions over a single Compose MutableState, and the kind
 * fixed at construction picks which one invoke runs. Depending on kind it reads the state (as a
 * float through a drawer gesture helper, or as a list), clears it to null or false, increments a
 * held number, or pops the settings route of a held HomeUiState. Each kind must be paired with a
 * state whose value has the type that branch casts to, because no branch checks it first.
 */
package com.bravador.ai.homev2.container;

import com.bravador.ai.ComposeHelpers;
import navigation.ActionCallback;

public final class HomeV2ChatBridge implements ActionCallback {
    public final int kind;
    public final androidx.compose.runtime.MutableState state;

    public HomeV2ChatBridge(androidx.compose.runtime.MutableState state, int kind) {
        super();
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // The write branches (1, 3 to 6 and default) return Unit so this class can also serve as a
        // no-result action; kinds 1 and anything above 6 clear to null, while 5 and 6 both set
        // false.
        switch (kind) {
            case 0:
                return com.bravador.ai.homev2.container.HomeV2RootViewKt$HomeV2RootView$drawerGestureModifier$1$1.readFloatState(state);
            case 1:
                {
                    state.setValue(null);
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                return (java.util.List) state.getValue();
            case 3:
                {
                    androidx.compose.runtime.MutableState mutableState = state;
                    // Passes the current value, the step 1 and the state itself, so the helper can
                    // write the new number back into the same state.
                    ComposeHelpers.incrementState((java.lang.Number) mutableState.getValue(), 1, mutableState);
                    return kotlin.Unit.INSTANCE;
                }
            case 4:
                {
                    androidx.compose.runtime.MutableState mutableState = state;
                    // Reads the current HomeUiState and stores whatever popSettingsRoute returns,
                    // so readers of this state see the new route.
                    mutableState.setValue(((com.bravador.ai.home.HomeUiState) mutableState.getValue()).popSettingsRoute());
                    return kotlin.Unit.INSTANCE;
                }
            case 5:
                {
                    state.setValue(java.lang.Boolean.FALSE);
                    return kotlin.Unit.INSTANCE;
                }
            case 6:
                {
                    state.setValue(java.lang.Boolean.FALSE);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    state.setValue(null);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
