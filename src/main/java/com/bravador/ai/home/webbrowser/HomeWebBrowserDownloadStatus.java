/*
 * Serializable enum of download states. Companion exposes its serializer, and a lazily built
 * serializer is cached in $cachedSerializer$delegate.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@kotlinx.serialization.Serializable
public enum HomeWebBrowserDownloadStatus {
    Started,
    Paused,
    Completed,
    Failed,
    Cancelled,
    Interrupted;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final DownloadStatusSerializer Companion = new DownloadStatusSerializer();
    /**
     * PUBLICATION mode lets concurrent first accesses each build a serializer, but only one value
     * is kept and returned afterwards.
     */
    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, HomeWebBrowserDownloadStatus::buildSerializer);

    private static final kotlinx.serialization.KSerializer buildSerializer() {
        // The serial name is the fully qualified class name. Changing it changes the names seen in
        // encoded data.
        return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus", values());
    }

    /**
     * Builds a new serializer on every call rather than reading the cached lazy value.
     */
    public static kotlinx.serialization.KSerializer createSerializer() {
        return buildSerializer();
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
