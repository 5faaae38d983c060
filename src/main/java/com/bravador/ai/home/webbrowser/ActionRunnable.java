/*
 * Adapts an ActionCallback to a Runnable so it can be handed to any API that expects one; run
 * invokes the held callback once, whatever value kind holds.
 */
package com.bravador.ai.home.webbrowser;

import navigation.ActionCallback;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final ActionCallback action;

    public ActionRunnable(ActionCallback action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return;
            default:
                this.action.invoke();
                return;
        }
    }
}
