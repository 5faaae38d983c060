/*
 * Serializable enum of two history search scopes whose kotlinx serializer is built on first use
 * and then cached. It encodes each constant under its own name, with
 * com.bravador.ai.chat.ChatHistorySearchScope as the serial name.
 */
package com.bravador.ai.chat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public enum ChatHistorySearchScope {
    TitleAndRecentContent,
    TitleOnly;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final ChatHistorySearchSerializerHolder Companion = new ChatHistorySearchSerializerHolder();
    /**
     * PUBLICATION mode lets racing threads each build a serializer, but afterwards all of them
     * read the single value that was stored first.
     */
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ChatHistorySearchScope::createSerializer);

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final KSerializer _init_$_anonymous_() {
        return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.chat.ChatHistorySearchScope", values());
    }

    public static KSerializer createSerializer() {
        return _init_$_anonymous_();
    }
}
