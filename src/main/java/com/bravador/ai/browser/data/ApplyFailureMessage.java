/*
 * Builds the failure log line for a remote change only when invoked, so the version is read and
 * formatted only if the message is used; caseIndex picks the wording.
 */
package com.bravador.ai.browser.data;

public final class ApplyFailureMessage implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final BrowserSyncRemoteChange outcome;

    public ApplyFailureMessage(BrowserSyncRemoteChange outcome, int caseIndex) {
        this.caseIndex = caseIndex;
        this.outcome = outcome;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return "browser sync remote bookmark apply failed version=" + outcome.getVersion();
            case 1:
                return "browser sync remote history apply failed version=" + outcome.getVersion();
            default:
                // Any caseIndex other than 0 or 1 lands here, including negative values.
                return "browser sync remote history delete apply failed version=" + outcome.getVersion();
        }
    }
}
