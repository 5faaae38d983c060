/*
 * Deferred callback that passes a value from a state holder to a one-argument callback. The id
 * chooses whether to close a flag and send null, or to send the state's current string.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateValueCallback implements Function0 {
    public final Function1 onValue;
    public final int id;
    public final MutableState valueState;

    public StateValueCallback(int id, MutableState mutableState, Function1 valueCallback2) {
        this.id = id;
        this.onValue = valueCallback2;
        this.valueState = mutableState;
    }

    @Override
    public Object invoke() {
        // Id 0 resets the flag. Id 1 and every other id send the current value.
        switch (this.id) {
            case 0:
                // The flag is cleared before the callback runs, so the callback already sees it as
                // false.
                BookmarkItem.setBooleanState(this.valueState, false);
                this.onValue.invoke(null);
                return Unit.INSTANCE;
            case 1:
                // The value is read when invoked, not when constructed, so the callback gets the
                // latest string.
                String str = (String) this.valueState.getValue();
                this.onValue.invoke(str);
                return Unit.INSTANCE;
            default:
                String str2 = (String) this.valueState.getValue();
                this.onValue.invoke(str2);
                return Unit.INSTANCE;
        }
    }
}
