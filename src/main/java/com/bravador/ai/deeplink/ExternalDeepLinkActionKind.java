/*
 * Lists the kinds of external deep-link action and serializes each one by its constant name
 * through a simple enum serializer, so renaming a constant changes its serialized form. The
 * serializer is built lazily, once, in cachedSerializerDelegate. That delegate's initializer runs
 * DeepLinkActionKindSerializerLambda with index 1, which calls createSerializer, and the companion
 * reads the stored value.
 */
package com.bravador.ai.deeplink;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@kotlinx.serialization.Serializable
public enum ExternalDeepLinkActionKind {
    ChatSend,
    WebOpen,
    OpenChatHome,
    OpenWebHome,
    OpenSavings,
    OpenUsage,
    OpenImageGeneration,
    OpenUploadFile,
    OpenUploadImage;

    private static final EnumEntries<ExternalDeepLinkActionKind> entries = EnumEntriesKt.enumEntries(values());
    public static final ExternalDeepLinkActionKindCompanion Companion = new ExternalDeepLinkActionKindCompanion();
    /**
     * PUBLICATION mode lets threads that race on first access each run the initializer, but only
     * the first result is kept and every caller gets that one.
     */
    static final Lazy cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new DeepLinkActionKindSerializerLambda(1));

    private static final kotlinx.serialization.KSerializer buildSerializer() {
        return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.deeplink.ExternalDeepLinkActionKind", values());
    }

    public static kotlinx.serialization.KSerializer createSerializer() {
        return buildSerializer();
    }

    public static EnumEntries<ExternalDeepLinkActionKind> getEntries() {
        return entries;
    }
}
