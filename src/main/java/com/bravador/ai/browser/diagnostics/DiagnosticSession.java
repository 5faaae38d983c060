/*
 * A diagnostic sink that can also be ended, either by a suspending finish call or by a plain stop.
 */
package com.bravador.ai.browser.diagnostics;

import kotlin.coroutines.Continuation;

public interface DiagnosticSession extends DiagnosticSink {
    Object finish(Continuation continuation);

    void stop();
}
