/*
 * Runnable posted for a Mermaid host, with two behaviors selected by mode. Mode 0 drives
 * presentation: a host that is not ready is updated. A ready host with a current result and no
 * deadline gets a 500 ms timeout scheduled and a begin event registered, then either commits or
 * asks for visual state. Any other mode runs the host's deadline check.
 */
package com.bravador.ai.chat;

import android.os.SystemClock;

public final class ChatMermaidPresentationTask implements Runnable {
    public final int mode;
    public final ChatMarkdownMermaidAtomicHost host;

    public ChatMermaidPresentationTask(ChatMarkdownMermaidAtomicHost chatMarkdownMermaidAtomicHost, int mode) {
        this.mode = mode;
        this.host = chatMarkdownMermaidAtomicHost;
    }

    @Override
    public void run() {
        int mode = this.mode;
        ChatMarkdownMermaidAtomicHost host = this.host;
        switch (mode) {
            case 0:
                if (!host.isReady()) {
                    host.update();
                } else if (host.isResultCurrent() && host.deadline == 0) {
                    // uptimeMillis matches the clock Handler.postAtTime uses; for example, a
                    // current time of 10000 gives a deadline of 10500.
                    host.deadline = SystemClock.uptimeMillis() + 500;
                    host.handler.postAtTime(host.timeoutRunnable, host.deadline);
                    ChatMermaidRenderer.registerMermaidRender(host.mermaidSession, "presentation_begin", new MermaidHostContentLambda(host, 1));
                    if (host.visualReady) {
                        // With visual state already available, the current lease is committed
                        // right away.
                        host.tryCommit(host.lease);
                    } else {
                        host.requestVisualState();
                        // If requestVisualState leaves visualRequested false, a layout pass is
                        // requested and onLayoutChanged is notified to move things along.
                        if (!host.visualRequested) {
                            host.requestLayout();
                            host.onLayoutChanged.invoke();
                        }
                    }
                }
                return;
            default:
                host.checkDeadline();
                return;
        }
    }
}
