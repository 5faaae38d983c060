/*
 * Two chat home entries whose icon, title and subtitle come from getters rather than from fields.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ResourceIds;

public enum ChatHomeEntry {
    Savings,
    MultiChat;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Each getter checks only for MultiChat, so Savings, and any constant added later, gets the
     * savings icon and text.
     */
    public final int getIcon() {
        return (this == MultiChat) ? ResourceIds.vector_ai_group_chat : ResourceIds.interaction_drawer_savings;
    }

    public final String getSubtitle() {
        return (this == MultiChat) ? "体验AI群聊，让多个AI同时回答问题" : "用Tabbit省钱助手，发现更多隐藏优惠";
    }

    public final String getTitle() {
        return (this == MultiChat) ? "AI群聊" : "去体验";
    }
}
