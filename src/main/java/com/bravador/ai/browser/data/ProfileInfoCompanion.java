/*
 * Reads BrowserBookmarkNodeSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class ProfileInfoCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserBookmarkNodeSerializer.INSTANCE;
    }
}
