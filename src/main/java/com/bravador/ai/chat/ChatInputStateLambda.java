/*
 * Three state actions over captured MutableState holders, picked by kind. Kind 0 clears the
 * holders and switches off. Kind 1 compares a dragged offset with a threshold and either turns
 * visibility on or snaps back. Any other kind clears the first two holders and turns visibility
 * on. The value types each holder must carry depend on the kind: kind 0 writes a Boolean into
 * heightState, while kind 1 reads it as a Number.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class ChatInputStateLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState heightState;
    public final MutableState maxHeightState;
    public final MutableState visibleState;

    public ChatInputStateLambda(MutableState heightState, MutableState maxHeightState, MutableState visibleState, int kind) {
        this.kind = kind;
        this.heightState = heightState;
        this.maxHeightState = maxHeightState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.heightState.setValue(Boolean.FALSE);
                this.maxHeightState.setValue(null);
                ChatComposables2.setFlagState(this.visibleState, false);
                return Unit.INSTANCE;
            case 1:
                MutableState mutableState = this.heightState;
                // Past the threshold (at least 90, or 16% of the max height) the state flips on; otherwise the offset snaps back
                if (((Number) mutableState.getValue()).floatValue() > Math.max(90.0f, ((Number) this.maxHeightState.getValue()).floatValue() * 0.16f)) {
                    // With maxHeightState at 1000 the bar is max(90, 160) = 160, so an offset of
                    // 170 turns visibility on. With a max of 400 the bar is max(90, 64) = 90. The
                    // comparison is strict, so an offset equal to the bar snaps back.
                    this.visibleState.setValue(Boolean.TRUE);
                } else {
                    // The offset goes back to 0, and visibleState keeps whatever value it had.
                    mutableState.setValue(Float.valueOf(0.0f));
                }
                return Unit.INSTANCE;
            default:
                this.heightState.setValue(null);
                this.maxHeightState.setValue(null);
                this.visibleState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
