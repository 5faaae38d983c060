package chat.render;

/**
 * Adds status, layout plan, render descriptor and source accessors to a chat list row.
 */
public interface MessageListEntry extends ChatListEntry {
    LayoutUnit getStatus();

    ChatMarkdownRenderPlan getLayout();

    ChatMessageRenderDescriptor getDescriptor();

    ChatMarkdownSourceDescriptor getSource();
}
