/*
 * A callback that passes a coroutine Job to one of two handlers, chosen by kind, and returns the
 * handler's result. A kind of 0 goes to the artifact opener's handleOpenJob, and any other value
 * goes to the open activity's checkActive.
 */
package com.bravador.ai.browser.localhtml;

import kotlinx.coroutines.Job;

import navigation.ActionCallback;

public final class LocalHtmlOpenAction implements ActionCallback {
    public final int kind;
    public final Job target;

    public LocalHtmlOpenAction(Job target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return LocalHtmlArtifactOpener$open$2$1.handleOpenJob(target);
            default:
                return LocalHtmlOpenActivity$onCreate$1$4.checkActive(target);
        }
    }
}
