/*
 * Defers wrapping a node and its GUID into a BrowserBookmarkSyncPayload whose remaining fields are
 * null, creating a new payload on each invoke.
 */
package com.bravador.ai.browser.data;

public final class BookmarkNodeFactory implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final BookmarkNode node;
    public final String guid;

    public BookmarkNodeFactory(BookmarkNode node, String guid, int caseIndex) {
        this.caseIndex = caseIndex;
        this.node = node;
        this.guid = guid;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return new BrowserBookmarkSyncPayload(node, guid, null, null, null);
            default:
                // Builds the same payload as case 0, so caseIndex does not change the result.
                return new BrowserBookmarkSyncPayload(node, guid, null, null, null);
        }
    }
}
