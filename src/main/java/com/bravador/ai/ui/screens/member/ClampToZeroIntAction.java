/*
 * Replaces an int state with the given number, with negative numbers raised to zero. Both kinds do
 * the same thing and differ only in which page state the caller passes in.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClampToZeroIntAction implements Function1 {
    public final int kind;
    public final MutableIntState state;

    public ClampToZeroIntAction(MutableIntState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument arrives boxed as any Number and is narrowed with intValue(), so a Long or
        // Double argument is truncated before the clamp.
        int intValue = ((Number) p0).intValue();
        switch (this.kind) {
            case 0:
                {
                    MutableIntState historyPage = this.state;
                    // Negative input becomes zero and anything else passes through. For example,
                    // -3 stores 0, 0 stores 0 and 5 stores 5. There is no upper bound.
                    final int value = intValue < 0 ? 0 : intValue;
                    historyPage.setIntValue(value);
                    break;
                }
            default:
                {
                    MutableIntState usagePage = this.state;
                    final int value = intValue < 0 ? 0 : intValue;
                    usagePage.setIntValue(value);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
