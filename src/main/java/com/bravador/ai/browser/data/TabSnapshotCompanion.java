/*
 * Reads BrowserBookmarkTombstoneSerializer.instance on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class TabSnapshotCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserBookmarkTombstoneSerializer.instance;
    }
}
