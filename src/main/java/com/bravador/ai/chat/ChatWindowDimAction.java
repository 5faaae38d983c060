/*
 * Sets the dim level of a window that may be null. Mode 0 applies a light dim of 0.12, and every
 * other mode clears the dim to 0 and also sets the window animation style to 0.
 */
package com.bravador.ai.chat;

import android.view.Window;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChatWindowDimAction implements Function0 {
    public final Window window;
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Window window = this.window;
                // A null window turns either mode into a no-op that still returns Unit.
                if (window != null) {
                    window.setDimAmount(0.12f);
                }
                return Unit.INSTANCE;
            default:
                Window window2 = this.window;
                if (window2 != null) {
                    window2.setDimAmount(0.0f);
                }
                if (window2 != null) {
                    window2.setWindowAnimations(0);
                }
                return Unit.INSTANCE;
        }
    }

    public ChatWindowDimAction(Window window, int mode) {
        this.mode = mode;
        this.window = window;
    }
}
