/*
 * Defines the calls that diagnostics code makes to report tab events, named events with string
 * metadata, navigation timings, errors and timed blocks. Each report method takes a
 * TabDiagnosticTicket, and isEnabled reports whether recording is on.
 */
package com.bravador.ai.browser.diagnostics;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public interface DiagnosticSink {
    /**
     * The before and after inputs are passed as Function0 suppliers rather than as values.
     */
    void recordTabEvent(TabDiagnosticSource source, Function0<TabDiagnosticInput> before, Function0<TabDiagnosticInput> after, TabDiagnosticTicket ticket);

    void recordEvent(String kind, TabDiagnosticSource source, TabDiagnosticTicket ticket, Map<String, String> metadata);

    /**
     * The three durations are ints, while the start and ready timestamps are nullable Longs.
     */
    void recordNavigation(TabDiagnosticTicket ticket, int totalMs, int preLoadMs, int loadMs, int appliedCount, Long startedAtMs, Long readyAtMs, String urlAtStart);

    void recordError(String msg, TabDiagnosticTicket ticket, Exception e);

    void recordTimed(String kind, TabDiagnosticSource source, TabDiagnosticTicket ticket, Function0<TabDiagnosticInput> block);

    boolean isEnabled();
}
