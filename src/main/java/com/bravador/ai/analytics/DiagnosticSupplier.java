/*
 * Produces a diagnostic message from one string when invoked, with kind selecting the form: 0
 * reports oaid availability, 2 describes a loading message by its shortened id, and other kinds
 * return the string itself.
 */
package com.bravador.ai.analytics;

import com.bravador.ai.chat.ChatPerfStats;

public final class DiagnosticSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final String value;

    public DiagnosticSupplier(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Only an empty value counts as unavailable; any non-empty value, even whitespace,
                // counts as acquired.
                return value.length() == 0 ? "oaid unavailable" : "oaid acquired";
            case 1:
                return value;
            case 2:
                // The id is shortened through ChatPerfStats.shortId before it is embedded.
                return "messageIdSuffix=" + ChatPerfStats.shortId(value) + " state=loading";
            default:
                // The value as it is (the shrunk AppUpgradeDownloadWorker.identity).
                return value;
        }
    }
}
