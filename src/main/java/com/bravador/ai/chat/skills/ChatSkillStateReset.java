/*
 * Writes a value chosen by variant into one captured MutableState. The value is false, null,
 * ChatSkillsIdleState.INSTANCE, or the negation of the state's current boolean.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.MutableState;

public final class ChatSkillStateReset implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final MutableState state;

    public ChatSkillStateReset(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Variants 0, 3, 4, 8 and any unlisted value write false, variants 1, 2 and 5 write null,
        // variants 6 and 7 write the idle state, and variant 9 toggles.
        switch (variant) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                break;
            case 1:
                this.state.setValue(null);
                break;
            case 2:
                this.state.setValue(null);
                break;
            case 3:
                this.state.setValue(Boolean.FALSE);
                break;
            case 4:
                this.state.setValue(Boolean.FALSE);
                break;
            case 5:
                this.state.setValue(null);
                break;
            case 6:
                this.state.setValue(ChatSkillsIdleState.INSTANCE);
                break;
            case 7:
                this.state.setValue(ChatSkillsIdleState.INSTANCE);
                break;
            case 8:
                this.state.setValue(Boolean.FALSE);
                break;
            case 9:
                {
                    MutableState toggled = this.state;
                    // Unboxing needs a non-null Boolean, so a null or non-Boolean value throws
                    // instead of toggling. For example, true becomes false and false becomes true.
                    toggled.setValue(!(Boolean) toggled.getValue());
                    break;
                }
            default:
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
