/*
 * Builds a history loading log message only when invoked. Variant 0 delegates to
 * pageSuccessLogMessage for the page, and any other variant reports a cache hit with the page
 * number and session count.
 */
package com.bravador.ai.chat;

public final class SessionHistoryLazyTask implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final ChatHistoryPage historyPage;

    public SessionHistoryLazyTask(ChatHistoryPage historyPage, int variant) {
        this.variant = variant;
        this.historyPage = historyPage;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        ChatHistoryPage historyPage = this.historyPage;
        switch (variant) {
            case 0:
                return SessionHistoryController$loadHistoryPage$1.pageSuccessLogMessage(historyPage);
            default:
                // Example: page 2 holding 15 sessions gives history load cacheHit page=2
                // sessionCount=15.
                return "history load cacheHit page=" + historyPage.getPage() + " sessionCount=" + historyPage.getSessions().size();
        }
    }
}
