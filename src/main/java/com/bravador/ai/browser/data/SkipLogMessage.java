/*
 * Lazily formats the log line for a skipped sync run, with the trigger inserted through string
 * concatenation. caseIndex selects the reason: 0 for missing token, 1 for disabled.
 */
package com.bravador.ai.browser.data;

public final class SkipLogMessage implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final BrowserSyncTrigger trigger;

    public SkipLogMessage(BrowserSyncTrigger trigger, int caseIndex) {
        this.caseIndex = caseIndex;
        this.trigger = trigger;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return "browser sync skipped trigger=" + trigger + " reason=missing_token";
            case 1:
                return "browser sync skipped trigger=" + trigger + " reason=disabled";
            default:
                // Any other index reports that no data type was enabled.
                return "browser sync skipped trigger=" + trigger + " reason=no_enabled_data_types";
        }
    }
}
