/*
 * Mutable holder that pairs an untyped list of items with a ready flag.
 */
package com.bravador.ai.chat;

import java.util.List;

public final class ChatAttachmentState {
    public List items;
    public boolean ready;
}
