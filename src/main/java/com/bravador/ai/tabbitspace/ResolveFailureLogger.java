/*
 * Action that, when invoked, logs a "resolve" step with status "failed" on the given
 * MeasurementFlow and leaves the other three logStep arguments null.
 */
package com.bravador.ai.tabbitspace;

import com.bravador.ai.analyze.MeasurementFlow;
import kotlin.Unit;
import navigation.ActionCallback;

public final class ResolveFailureLogger implements ActionCallback {
    public final MeasurementFlow flow;
    public final int id;

    /**
     * Argument order is flow first, then id.
     */
    public ResolveFailureLogger(MeasurementFlow measurementFlow, int i) {
        this.id = i;
        this.flow = measurementFlow;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Both strings are fixed, so nothing from the caller reaches the log except the
                // flow itself.
                this.flow.logStep("resolve", "failed", null, null, null);
                break;
            default:
                this.flow.logStep("resolve", "failed", null, null, null);
                break;
        }
        return Unit.INSTANCE;
    }
}
