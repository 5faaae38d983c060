/*
 * Carries a TabDiagnosticTicket inside a coroutine context, so code running in that coroutine can
 * look it up with KEY.
 */
package com.bravador.ai.browser.diagnostics;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class DiagnosticSessionContext extends AbstractCoroutineContextElement {
    /**
     * All instances share one key, so adding a second instance to a context replaces the first
     * rather than adding to it.
     */
    public static final CoroutineContext.Key<DiagnosticSessionContext> KEY = new CoroutineContext.Key<DiagnosticSessionContext>() {
    };
    public final TabDiagnosticTicket session;

    public DiagnosticSessionContext(TabDiagnosticTicket session) {
        super(KEY);
        this.session = session;
    }
}
