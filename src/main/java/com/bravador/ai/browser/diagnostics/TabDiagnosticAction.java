/*
 * A callback that runs one of two initialize steps for a FileBrowserTabDiagnosticSession, chosen
 * by kind. A kind of 0 runs the initialize task, and any other value runs the follow-up. The
 * callee's result is returned unchanged.
 */
package com.bravador.ai.browser.diagnostics;

import navigation.ActionCallback;

public final class TabDiagnosticAction implements ActionCallback {
    public final int kind;
    public final FileBrowserTabDiagnosticSession owner;

    public TabDiagnosticAction(FileBrowserTabDiagnosticSession owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FileBrowserTabDiagnosticSession$initialize$2$1.runInitializeTask(owner);
            default:
                return FileBrowserTabDiagnosticSession$initialize$2$1.runInitializeFollowUp(owner);
        }
    }
}
