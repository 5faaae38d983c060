/*
 * Builds a response log message only when invoked, by forwarding the stored arguments to one of
 * four ChatApi helpers chosen by $classId: fetchHistory, fetchSessionMessages,
 * selectParallelContext, or updateSessionPin for any other id.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class LazyActionTask implements Function0 {
    public final int $classId;
    public final String p1;
    public final int p2;
    public final ChatApi p3;
    public final long p4;
    /**
     * p5 and p6 are cast per branch: an HttpResponse and a result object for ids 0 and 1 and the
     * default, but two strings for id 2.
     */
    public final Object p5;
    public final Object p6;

    public LazyActionTask(String p1, int p2, ChatApi p3, long p4, Object p5, Object p6, int classId) {
        this.$classId = classId;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
    }

    @Override
    public final Object invoke() {
        switch (this.$classId) {
            case 0:
                return ChatApi$fetchHistory$2.invoke$responseMessage(this.p1, this.p2, this.p3, this.p4, (HttpResponse) this.p5, (ChatHistoryPage) this.p6);
            case 1:
                return ChatApi$fetchSessionMessages$2.invoke$responseLogMessage(this.p1, this.p2, this.p3, this.p4, (HttpResponse) this.p5, (ChatSessionDetail) this.p6);
            case 2:
                return ChatApi$selectParallelContext$2.invoke$describeSelectParallelResponse(this.p1, this.p2, this.p3, this.p4, (String) this.p5, (String) this.p6);
            default:
                return ChatApi$updateSessionPin$2.invoke$responseMessage(this.p1, this.p2, this.p3, this.p4, (HttpResponse) this.p5, (ChatSessionPinUpdate) this.p6);
        }
    }
}
