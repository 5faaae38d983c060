/*
 * Adds one to an int state each time it is invoked. All three kinds run the same increment, so the
 * kind value only identifies which caller created the action.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntStateIncrementAction implements Function0 {
    public final int kind;
    public final MutableIntState state;

    public IntStateIncrementAction(MutableIntState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    MutableIntState retryCount = this.state;
                    // This reads the current value and then writes the value plus one, so 2
                    // becomes 3. Java int arithmetic wraps at Integer.MAX_VALUE. The read and the
                    // write are two separate calls, not one atomic update.
                    retryCount.setIntValue(retryCount.getIntValue() + 1);
                    break;
                }
            case 1:
                {
                    MutableIntState retryCount = this.state;
                    retryCount.setIntValue(retryCount.getIntValue() + 1);
                    break;
                }
            default:
                {
                    MutableIntState retryCount = this.state;
                    retryCount.setIntValue(retryCount.getIntValue() + 1);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
