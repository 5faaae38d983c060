/*
 * Lists the widget deep-link targets, and getUri joins the widget scheme and host with each
 * constant's path.
 */
package com.bravador.ai.homewidget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWidgetDeepLink {
    Usage("/usage"),
    ImageGeneration("/image"),
    UploadFile("/upload/file"),
    UploadImage("/upload/image");

    private static final EnumEntries<HomeWidgetDeepLink> entries = EnumEntriesKt.enumEntries(values());
    final String path;

    private HomeWidgetDeepLink(String path) {
        this.path = path;
    }

    public static EnumEntries<HomeWidgetDeepLink> getEntries() {
        return entries;
    }

    public final String getUri() {
        return "bravador://widget" + this.path;
    }
}
