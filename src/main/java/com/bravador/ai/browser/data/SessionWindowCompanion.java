/*
 * Reads BrowserBookmarkTreeSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SessionWindowCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserBookmarkTreeSerializer.INSTANCE;
    }
}
