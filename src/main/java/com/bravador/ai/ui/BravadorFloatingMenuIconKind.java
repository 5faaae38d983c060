/*
 * Lists the icons a floating menu can show, and each constant holds its outline as a list of SVG
 * path-data strings that getPathData returns. The constructor stores the list given at
 * declaration, and getEntries returns the list built from values() once, when the enum loads.
 * Declaration order matters: ordinal values and the order of getEntries both run from Fork to
 * Power.
 */
package com.bravador.ai.ui;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BravadorFloatingMenuIconKind {
    /**
     * Uppercase SVG commands are absolute and lowercase ones relative. For example, "M6 3a2 2 0 1
     * 0 0 4a2 2 0 1 0 0-4" moves to (6,3), arcs with radius 2 down to (6,7) and back up, and so
     * draws a circle centred at (6,5).
     */
    Fork(CollectionsKt.listOf("M6 3a2 2 0 1 0 0 4a2 2 0 1 0 0-4", "M18 3a2 2 0 1 0 0 4a2 2 0 1 0 0-4", "M6 17a2 2 0 1 0 0 4a2 2 0 1 0 0-4", "M6 7v10", "M18 7v2a4 4 0 0 1-4 4H6")),
    Translate(CollectionsKt.listOf("M3.49744 5H7.99744M7.99744 5H13.4974M7.99744 5V3.5M4.99744 13.5C7.49744 11.5 10.4974 7.5 10.9974 5M6.49744 7.5C6.99744 9 8.99744 11.5 9.99744 12", "M4.99744 13.5C7.49744 11.5 10.4974 7.5 10.9974 5", "M11.4974 20.5005L14.1591 14.2898C14.9451 12.456 15.338 11.5391 15.9974 11.5391C16.6568 11.5391 17.0498 12.456 17.8357 14.2898L20.4974 20.5005", "M13.4974 16.5H18.4974")),
    /**
     * The first string is a circle of radius 10 around (12,12), drawn as two arcs. The second is
     * an ellipse with radii 4 and 10 on the same centre, and M2 12H22 is a horizontal line across
     * both.
     */
    Web(CollectionsKt.listOf("M2.0,12.0a10.0,10.0 0 1,0 20.0,0a10.0,10.0 0 1,0 -20.0,0", "M8.0,12.0a4.0,10.0 0 1,0 8.0,0a4.0,10.0 0 1,0 -8.0,0", "M2 12H22")),
    Pin(CollectionsKt.listOf("M12 17v5", "M9 10.76a2 2 0 0 1-1.11 1.79l-1.78.9A2 2 0 0 0 5 15.24V16a1 1 0 0 0 1 1h12a1 1 0 0 0 1-1v-.76a2 2 0 0 0-1.11-1.79l-1.78-.9A2 2 0 0 1 15 10.76V7a1 1 0 0 1 1-1 2 2 0 0 0 0-4H8a2 2 0 0 0 0 4 1 1 0 0 1 1 1z")),
    /**
     * After a moveto, extra coordinate pairs are implicit lines, so m2 2 20 20 draws a line from
     * (2,2) to (22,22) across the icon.
     */
    PinOff(CollectionsKt.listOf("M12 17v5", "M15 9.34V7a1 1 0 0 1 1-1 2 2 0 0 0 0-4H7.89", "m2 2 20 20", "M9 9v1.76a2 2 0 0 1-1.11 1.79l-1.78.9A2 2 0 0 0 5 15.24V16a1 1 0 0 0 1 1h11")),
    Edit(CollectionsKt.listOf("M12 20h9", "M16.5 3.5a2.12 2.12 0 0 1 3 3L7 19l-4 1 1-4Z", "m15 5 3 3")),
    Delete(CollectionsKt.listOf("M3 6h18", "M8 6V4a2 2 0 0 1 2-2h4a2 2 0 0 1 2 2v2", "M19 6l-1 14a2 2 0 0 1-2 2H8a2 2 0 0 1-2-2L5 6", "M10 11v6", "M14 11v6")),
    Copy(CollectionsKt.listOf("M8 8h12a2 2 0 0 1 2 2v10a2 2 0 0 1-2 2H10a2 2 0 0 1-2-2z", "M16 8V4a2 2 0 0 0-2-2H4a2 2 0 0 0-2 2v10a2 2 0 0 0 2 2h4")),
    Share(CollectionsKt.listOf("M21 13v6a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2h6", "M21 3l-9 9", "M15 3h6v6")),
    Select(CollectionsKt.listOf("M9 11l3 3L22 4", "M21 12v7a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2h11")),
    FolderPlus(CollectionsKt.listOf("M12 10v6", "M9 13h6", "M3 5a2 2 0 0 1 2-2h5l2 3h7a2 2 0 0 1 2 2v11a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z")),
    CloseTabs(CollectionsKt.listOf("M4 5a2 2 0 0 1 2-2h12a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2z", "m9 9 6 6", "m15 9-6 6")),
    BackgroundTab(CollectionsKt.listOf("M9 3h10a2 2 0 0 1 2 2v10", "M5 7h10a2 2 0 0 1 2 2v10a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V9a2 2 0 0 1 2-2")),
    NewTab(CollectionsKt.listOf("M5 3h14a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2", "M12 8v8", "M8 12h8")),
    Preview(CollectionsKt.listOf("M2.06 12.35a1 1 0 0 1 0-.7C3.64 8.2 7.2 6 12 6s8.36 2.2 9.94 5.65a1 1 0 0 1 0 .7C20.36 15.8 16.8 18 12 18s-8.36-2.2-9.94-5.65", "M12 15a3 3 0 1 0 0-6 3 3 0 0 0 0 6")),
    Download(CollectionsKt.listOf("M21 15v4a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-4", "M7 10l5 5 5-5", "M12 15V3")),
    Conversation(CollectionsKt.listOf("M21 15a4 4 0 0 1-4 4H8l-5 3V7a4 4 0 0 1 4-4h10a4 4 0 0 1 4 4z")),
    /**
     * One string can hold several subpaths: the second M in "M20 11a8.1 8.1 0 0 0-15.5-2M4 4v5h5"
     * starts a separate stroke at (4,4), going down to (4,9) and then right to (9,9).
     */
    Regenerate(CollectionsKt.listOf("M20 11a8.1 8.1 0 0 0-15.5-2M4 4v5h5", "M4 13a8.1 8.1 0 0 0 15.5 2M20 20v-5h-5")),
    Model(CollectionsKt.listOf("M12 8V4H8", "M4 8h16a2 2 0 0 1 2 2v8a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2v-8a2 2 0 0 1 2-2", "M9 13v2", "M15 13v2")),
    Volume(CollectionsKt.listOf("M11 5 6 9H2v6h4l5 4z", "M15.54 8.46a5 5 0 0 1 0 7.07", "M19.07 4.93a10 10 0 0 1 0 14.14")),
    Power(CollectionsKt.listOf("M12 2v10", "M18.36 6.64a9 9 0 1 1-12.73 0"));

    /**
     * Built from values() once during class initialization, so it lists all 21 constants in
     * declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final List<String> pathData;

    /**
     * Keeps the reference from listOf as it is; each constant's list is created once, when the
     * enum loads.
     */
    private BravadorFloatingMenuIconKind(List<String> pathData) {
        this.pathData = pathData;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the stored list itself, not a copy (FloatingMenuIcon reads it as pathData).
     */
    public final List<String> getPathData() {
        return this.pathData;
    }
}
