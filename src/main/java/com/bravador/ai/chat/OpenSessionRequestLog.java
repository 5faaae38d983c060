/*
 * Produces one log line describing a session-open request. invoke joins values captured at
 * construction with the current contents of a ChatUiState into a space-separated key=value string
 * and returns it. Nothing is written to a log here; the caller receives the text.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class OpenSessionRequestLog implements ActionCallback {
    public final ChatController controller;
    public final boolean cacheHit;
    public final int cachedMessageCount;
    public final long localMutationRevision;
    public final long revision;
    /**
     * Read on every invoke. A null session, history or message list makes invoke throw
     * NullPointerException.
     */
    public final ChatUiState session;
    public final String sessionIdSuffixSource;

    public OpenSessionRequestLog(long revision, ChatController controller, String sessionIdSuffixSource, ChatUiState session, boolean cacheHit, int cachedMessageCount, long localMutationRevision) {
        this.revision = revision;
        this.controller = controller;
        this.sessionIdSuffixSource = sessionIdSuffixSource;
        this.session = session;
        this.cacheHit = cacheHit;
        this.cachedMessageCount = cachedMessageCount;
        this.localMutationRevision = localMutationRevision;
    }

    @Override
    public final Object invoke() {
        // The suffixes, message count and isGenerating are read from the ChatUiState when invoke
        // runs. Revision, cacheHit, cachedMessageCount and localMutationRevision were fixed at
        // construction, so a late call can mix values from two moments.
        String sessionIdSuffix = ChatController.shortId(this.sessionIdSuffixSource);
        ChatUiState chatState = this.session;
        // All three ids pass through ChatController.shortId, so the line carries those shortened
        // forms instead of the full ids.
        String currentSessionSuffix = ChatController.shortId(chatState.sessionId);
        String openingSuffix = ChatController.shortId(chatState.history.sessionId);
        int messageCount = chatState.messages.size();
        boolean isGenerating = chatState.isGenerating;
        // Keys appear in a fixed order from revision through localMutationRevision, for example
        // "... revision=7 ... cacheHit=true cachedMessageCount=12 localMutationRevision=3". This
        // lets lines from different requests be compared key by key.
        StringBuilder builder = new StringBuilder("controller history openSession request revision=");
        builder.append(this.revision);
        builder.append(" sessionIdSuffix=");
        builder.append(sessionIdSuffix);
        builder.append(" currentSessionSuffix=").append(currentSessionSuffix).append(" openingSuffix=").append(openingSuffix);
        return builder.append(" messageCount=").append(messageCount).append(" isGenerating=").append(isGenerating).append(" cacheHit=")
                .append(this.cacheHit).append(" cachedMessageCount=").append(this.cachedMessageCount).append(" localMutationRevision=").append(this.localMutationRevision)
                .toString();
    }
}
