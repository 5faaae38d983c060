/*
 * Callback that sets a MutableState to a route object for the model named by host: classId 0
 * stores a NicknameKey, and every other value stores an Avatar.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.MutableState;

import navigation.ActionCallback;

public final class StateSetter implements ActionCallback {
    public final int classId;
    public final ModelKey host;
    public final MutableState state;

    public StateSetter(ModelKey host, MutableState state, int classId) {
        this.classId = classId;
        this.host = host;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                {
                    // The model name is read from host when the callback is invoked, not at
                    // construction, so each invocation builds a fresh route from the current name.
                    final NicknameKey route = new NicknameKey(this.host.getModelName());
                    this.state.setValue(route);
                    break;
                }
            default:
                {
                    final Avatar route = new Avatar(this.host.getModelName());
                    this.state.setValue(route);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
