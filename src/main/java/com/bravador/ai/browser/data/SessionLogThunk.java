/*
 * Defers converting one BrowserSessionSnapshot until invoked, with caseIndex picking the
 * converter. Cases 0 and 1 use the applyRemoteSnapshot helpers, and cases 2 and 3 use the
 * saveCurrentSession helpers; each helper class offers a record form and a payload form.
 */
package com.bravador.ai.browser.data;

public final class SessionLogThunk implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final BrowserSessionSnapshot entry;

    public SessionLogThunk(BrowserSessionSnapshot entry, int caseIndex) {
        this.caseIndex = caseIndex;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                // Even indexes build records and odd indexes build payloads, in both helper
                // classes.
                return JsonBrowserSessionRepository$applyRemoteSnapshot$3$1.toSnapshotRecord(entry);
            case 1:
                return JsonBrowserSessionRepository$applyRemoteSnapshot$3$1.toSnapshotPayload(entry);
            case 2:
                return JsonBrowserSessionRepository$saveCurrentSession$sanitized$1$1.toSnapshotRecord(entry);
            case 3:
                return JsonBrowserSessionRepository$saveCurrentSession$sanitized$1$1.toSnapshotPayload(entry);
            default:
                return a.a_2.R(entry);
        }
    }
}
