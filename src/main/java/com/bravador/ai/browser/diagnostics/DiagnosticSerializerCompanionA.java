/*
 * Returns the single TabDiagnosticRecordSerializer instance as this type's kotlinx serializer.
 */
package com.bravador.ai.browser.diagnostics;

import kotlinx.serialization.KSerializer;

public final class DiagnosticSerializerCompanionA {
    public final KSerializer serializer() {
        return TabDiagnosticRecordSerializer.INSTANCE;
    }
}
