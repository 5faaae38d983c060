/*
 * A zero-argument supplier that returns the describe() result of a stored
 * ChatMarkdownMermaidAtomicHost.
 */
package com.bravador.ai.chat;

public final class MermaidHostContentLambda implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final ChatMarkdownMermaidAtomicHost host;

    public MermaidHostContentLambda(ChatMarkdownMermaidAtomicHost mermaidAtomicHost, int id) {
        this.variant = id;
        this.host = mermaidAtomicHost;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        ChatMarkdownMermaidAtomicHost host = this.host;
        // All three branches call describe() on the same host, so the variant value does not
        // change the result.
        switch (variant) {
            case 0:
                {
                    return host.describe();
                }
            case 1:
                {
                    return host.describe();
                }
            default:
                {
                    return host.describe();
                }
        }
    }
}
