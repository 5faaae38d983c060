/*
 * Runs a preparatory callback and then reports a fixed seek offset, negative for type 0 and
 * positive for any other type.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class SeekAction implements ActionCallback {
    public final int $type;
    public final ActionCallback before;
    public final ValueCallback2 onSeek;

    public SeekAction(ActionCallback actionCallback, ValueCallback2 onSeek, int i) {
        this.$type = i;
        this.before = actionCallback;
        this.onSeek = onSeek;
    }

    @Override
    public final Object invoke() {
        switch ($type) {
            case 0:
                // before runs first so that its effect is in place when onSeek receives the
                // offset. The -15000 here and the +15000 below give the two buttons equal steps in
                // opposite directions.
                this.before.invoke();
                this.onSeek.invoke(-15000L);
                return Unit.INSTANCE;
            default:
                this.before.invoke();
                this.onSeek.invoke(15000L);
                return Unit.INSTANCE;
        }
    }
}
