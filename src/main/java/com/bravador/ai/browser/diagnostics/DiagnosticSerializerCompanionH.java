package com.bravador.ai.browser.diagnostics;

import app.serial.KSerializerType;

public final class DiagnosticSerializerCompanionH {
    /**
     * Returns the shared serializer object; no new serializer is created per call.
     */
    public final KSerializerType serializer() {
        return TabDiagnosticEventSerializer.INSTANCE;
    }
}
