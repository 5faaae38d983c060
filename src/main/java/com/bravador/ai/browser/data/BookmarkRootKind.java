/*
 * Provides two distinct shared instances of a memberless BrowserSyncSealedBase subtype; they can
 * only be distinguished by reference.
 */
package com.bravador.ai.browser.data;

public final class BookmarkRootKind extends BrowserSyncSealedBase {
    public static final BookmarkRootKind FIRST_INSTANCE = new BookmarkRootKind();
    public static final BookmarkRootKind SECOND_INSTANCE = new BookmarkRootKind();
}
