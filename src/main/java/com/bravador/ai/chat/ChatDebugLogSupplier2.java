/*
 * Builds diagnostic log lines lazily: the caller captures the values to report, and the text is
 * assembled only when invoke runs. Three constructors fix kind and spread their arguments over the
 * generic fields traceId, index, source, target, stream and extra. invoke switches on kind, casts
 * those fields back and formats one of three lines: a room-history parsed-message line for kind 0,
 * a browser-task web socket start line for kind 1, or a streaming scroll cap line for kind 2.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;

import navigation.ActionCallback;

import chat.render.MessageBodyAnchor;

public final class ChatDebugLogSupplier2 implements ActionCallback {
    public final int kind;
    public final String traceId;
    /**
     * Holds the message position for kind 0, the attempt number for kind 1 and the content top
     * offset in pixels for kind 2.
     */
    public final int index;
    public final Object source;
    public final Object target;
    public final Object stream;
    public final Object extra;

    public ChatDebugLogSupplier2(String traceId, int index, okhttp3.Response response, ChatApi chatApi, String sessionId, String taskId) {
        this.kind = 1;
        this.traceId = traceId;
        this.index = index;
        this.source = response;
        this.target = chatApi;
        this.stream = sessionId;
        this.extra = taskId;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    String stream = (String) this.stream;
                    ChatApi chatApi = (ChatApi) this.target;
                    String roomId = (String) this.extra;
                    ChatMessage chatMessage = (ChatMessage) this.source;
                    // takeLast keeps the last eight characters, or the whole string if it is
                    // shorter: an id of abcdefghij is logged as cdefghij, and an id of abc stays
                    // abc.
                    String roomIdSuffix = kotlin.text.StringsKt.takeLast(roomId, 8);
                    ChatMessageRole role = chatMessage.getRole();
                    String messageIdSuffix = kotlin.text.StringsKt.takeLast(chatMessage.getId(), 8);
                    String localId = chatMessage.getLocalId();
                    // A missing local id or parent id is written as the word none rather than
                    // null.
                    String localIdSuffix = localId != null ? kotlin.text.StringsKt.takeLast(localId, 8) : "none";
                    String parentId = chatMessage.getParentId();
                    String parentIdSuffix = parentId != null ? kotlin.text.StringsKt.takeLast(parentId, 8) : "none";
                    int contentLength = chatMessage.getContent().length();
                    String htmlContent = chatMessage.getHtmlContent();
                    // A missing HTML body counts as length 0.
                    int htmlLength = htmlContent != null ? htmlContent.length() : 0;
                    int referenceCount = chatMessage.getReferences().size();
                    int subCount = chatMessage.getSubMessages().size();
                    // joinToString prints at most eight sub-messages inside brackets, each
                    // formatted by a ChatLambdaDispatcher built with chatApi, and appends ... when
                    // more exist. Ten sub-messages therefore give [s1, ..., s8, ...].
                    String subSummary = kotlin.collections.CollectionsKt.joinToString(chatMessage.getSubMessages(), ", ", "[", "]", 8, "...", new ChatLambdaDispatcher(chatApi, 1));
                    StringBuilder stringBuilder = new StringBuilder("chatV3 room history parsedMessage traceId=").append(this.traceId).append(" stream=").append(stream).append(" roomIdSuffix=");
                    stringBuilder.append(roomIdSuffix).append(" index=").append(this.index).append(" role=");
                    stringBuilder.append(role);
                    stringBuilder.append(" messageIdSuffix=");
                    stringBuilder.append(messageIdSuffix);
                    stringBuilder.append(" localIdSuffix=");
                    stringBuilder.append(localIdSuffix).append(" parentIdSuffix=").append(parentIdSuffix).append(" contentLength=");
                    stringBuilder.append(contentLength).append(" htmlLength=").append(htmlLength).append(" referenceCount=");
                    stringBuilder.append(referenceCount).append(" subCount=").append(subCount).append(" sub=");
                    return stringBuilder.append(subSummary).toString();
                }
            case 1:
                {
                    okhttp3.Response response = (okhttp3.Response) this.source;
                    ChatApi chatApi = (ChatApi) this.target;
                    String sessionId = (String) this.stream;
                    String taskId = (String) this.extra;
                    // The response's d field is the value logged after status=.
                    int httpStatusCode = response.d;
                    // The session part comes from ChatApi.sessionKeyFor, while the task id is
                    // simply cut to its last eight characters.
                    String sessionIdSuffix = ChatApi.sessionKeyFor(chatApi, sessionId);
                    String taskIdSuffix = kotlin.text.StringsKt.takeLast(taskId, 8);
                    return new StringBuilder("browserTaskWebSocket sentStart traceId=").append(this.traceId).append(" attempt=").append(this.index).append(" status=").append(httpStatusCode).append(" sessionIdSuffix=").append(sessionIdSuffix)
                            .append(" taskIdSuffix=").append(taskIdSuffix).toString();
                }
            // Serves kind 2. Here traceId holds a message id, stream a MessageBodyAnchor, extra
            // the first visible index, target the anchor item, source the layout info and index
            // the content top offset.
            default:
                {
                    MessageBodyAnchor messageBodyAnchor = (MessageBodyAnchor) this.stream;
                    Integer firstVisibleIndex = (Integer) this.extra;
                    LazyListItemInfo anchorItem = (LazyListItemInfo) this.target;
                    LazyListLayoutInfo layoutInfo = (LazyListLayoutInfo) this.source;
                    String messageIdSuffix = ChatPerfTracker.shortId(this.traceId);
                    int entryIndex = messageBodyAnchor.entryIndex;
                    // StringBuilder appends a null anchorOffsetPx or firstVisibleIndex as the text
                    // null.
                    Integer anchorOffsetPx = anchorItem != null ? Integer.valueOf(anchorItem.getOffset()) : null;
                    int viewportStartOffsetPx = layoutInfo.getViewportStartOffset();
                    return new StringBuilder("chat scroll streaming_body_top_cap messageIdSuffix=").append(messageIdSuffix).append(" anchorIndex=").append(entryIndex).append(" firstVisibleIndex=").append(firstVisibleIndex)
                            .append(" anchorOffsetPx=").append(anchorOffsetPx)
                            .append(" contentTopOffsetPx=").append(this.index).append(" viewportStartOffsetPx=")
                            .append(viewportStartOffsetPx).toString();
                }
        }
    }

    /**
     * Kind 2 constructor. The fields are reused under their generic names, so contentTopOffsetPx
     * is stored in index and layoutInfo in source.
     */
    public ChatDebugLogSupplier2(String messageId, MessageBodyAnchor messageBodyAnchor, Integer firstVisibleIndex,
            LazyListItemInfo anchorItem, int contentTopOffsetPx, LazyListLayoutInfo layoutInfo) {
        this.kind = 2;
        this.traceId = messageId;
        this.stream = messageBodyAnchor;
        this.extra = firstVisibleIndex;
        this.target = anchorItem;
        this.index = contentTopOffsetPx;
        this.source = layoutInfo;
    }

    public ChatDebugLogSupplier2(String traceId, String stream, ChatApi chatApi, String roomId, int index, ChatMessage chatMessage) {
        this.kind = 0;
        this.traceId = traceId;
        this.stream = stream;
        this.target = chatApi;
        this.extra = roomId;
        this.index = index;
        this.source = chatMessage;
    }
}
