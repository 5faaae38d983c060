/*
 * Four preview modes: three in-app ones (HTML, Markdown, code) and System. getEntries returns the
 * list built once at class load.
 */
package com.bravador.ai.tabbitspace;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BravadorSpacePreviewKind {
    InAppHtml,
    InAppMarkdown,
    InAppCode,
    System;
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BravadorSpacePreviewKind> getEntries() {
        return $ENTRIES;
    }
}
