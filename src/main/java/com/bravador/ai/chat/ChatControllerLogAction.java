/*
 * Builds a controller debug log message only when invoke runs. The two constructors choose between
 * a web-context submit message (mode 0) and a new-session message (mode 1).
 */
package com.bravador.ai.chat;

import com.bravador.ai.webcontext.WebPageChatContextPayload;

import navigation.ActionCallback;

public final class ChatControllerLogAction implements ActionCallback {
    public final int mode;
    public final ChatController controller;
    public final WebPageChatContextPayload webContext;

    /**
     * The payload-first argument order selects mode 0; the payload must be non-null because invoke
     * reads it directly.
     */
    public ChatControllerLogAction(WebPageChatContextPayload webPageChatContextPayload, ChatController chatController) {
        this.mode = 0;
        this.webContext = webPageChatContextPayload;
        this.controller = chatController;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                WebPageChatContextPayload webPageChatContextPayload = this.webContext;
                ChatCompletionCurrentWebpage currentWebpage = webPageChatContextPayload.getCurrentWebpage();
                int length = currentWebpage.getTitle().length();
                String url = currentWebpage.getUrl();
                // This line only dereferences the controller, so a null controller throws here
                // even though shortId is called statically.
                this.controller.getClass();
                // Records lengths and a shortened URL rather than the title or content text
                // itself.
                StringBuilder message = new StringBuilder("controller submit webContext consume titleLength=").append(length).append(" urlSuffix=").append(ChatController.shortId(url)).append(" contentLength=");
                message.append(webPageChatContextPayload.getRequestReference().getContent().length());
                return message.toString();
            default:
                ChatController chatController = this.controller;
                // Reads the current UI state twice. A null webContext is allowed and is reported
                // as preserveWebContext=false.
                return "controller newSession hasSession=" + (chatController.getUiState().getValue().getSessionId() != null) + " messageCount="
                        + chatController.getUiState().getValue().getMessages().size() + " preserveWebContext=" + (this.webContext != null);
        }
    }

    /**
     * The controller-first argument order selects mode 1.
     */
    public ChatControllerLogAction(ChatController chatController, WebPageChatContextPayload webPageChatContextPayload) {
        this.mode = 1;
        this.controller = chatController;
        this.webContext = webPageChatContextPayload;
    }
}
