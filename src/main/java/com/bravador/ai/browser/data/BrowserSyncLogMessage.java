/*
 * Defers building one of four values from an untyped payload until invoked. caseIndex decides both
 * the payload type expected and the result. A payload of any other type fails with
 * ClassCastException only when invoke runs.
 */
package com.bravador.ai.browser.data;

import java.util.ArrayList;
import java.util.List;

public final class BrowserSyncLogMessage implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final Object payload;

    public BrowserSyncLogMessage(Object payload, int caseIndex) {
        this.caseIndex = caseIndex;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                // Wraps only the tombstone; every other payload field is passed as null.
                return new BrowserBookmarkSyncPayload(null, null, null, (BrowserBookmarkTombstone) this.payload, null, 23);
            case 1:
                return "browser sync foreign session changes count=" + ((ArrayList) this.payload).size();
            case 2:
                // Logs only how many foreign session changes failed, not their content.
                return "browser sync remote foreign session apply failed changes=" + ((List) this.payload).size();
            default:
                ApplyResult result = (ApplyResult) this.payload;
                // Applied is the sum of the four per-type counters: bookmarks 2, history 1,
                // deletes 0 and sessions 3 give applied=6.
                int applied = result.bookmarksApplied + result.historyApplied + result.historyDeletesApplied + result.sessionsApplied;
                int skipped = result.skipped;
                int failed = result.failed;
                return new StringBuilder("browser sync remote apply result applied=").append(applied).append(" skipped=").append(skipped).append(" failed=").append(failed).toString();
        }
    }
}
