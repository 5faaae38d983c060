/*
 * Pairs a tooltip state with a coroutine scope and runs one of two BasicTooltipKt actions when
 * invoked. The constructor's parameter order decides the kind: state first gives kind 1 and helper
 * i, and scope first gives kind 0 and helper b.
 */
package androidx.compose.foundation;

import kotlinx.coroutines.CoroutineScope;

import navigation.ActionCallback;

public final class i implements ActionCallback {
    // Selects which tooltip action invoke() runs.
    public final int a;
    public final BasicTooltipState b;
    public final CoroutineScope c;

    public i(BasicTooltipState state, CoroutineScope scope) {
        this.a = 1;
        this.b = state;
        this.c = scope;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        BasicTooltipState state = this.b;
        CoroutineScope scope = this.c;
        return switch (kind) {
            case 0 -> BasicTooltipKt.b(state, scope);
            default -> BasicTooltipKt.i(state, scope);
        };
    }

    public i(CoroutineScope scope, BasicTooltipState state) {
        this.a = 0;
        this.c = scope;
        this.b = state;
    }
}
