/*
 * Each constant of the SettingsRowIconKind enum pairs a string name with a fixed, ordered list of
 * drawing primitives (paths, circles, rectangles, lines) that make up one icon. The data is built
 * once when the enum class initializes and is read back through getLucideName and getPrimitives.
 * getEntries exposes all constants as one Kotlin EnumEntries list in declaration order. Nothing
 * here renders the icon; it only stores the shapes in the order they are listed.
 */
package com.bravador.ai;

import java.util.List;

/**
 * Declaration order fixes each constant's ordinal() and its position in getEntries, so reordering
 * constants changes both for any code that depends on them.
 */
enum SettingsRowIconKind {
    /**
     * Each constructor call takes a kebab-case name and a list of primitives built in place with
     * Kotlin's listOf. Mixed shape kinds use an IconPrimitive[] array, while single-kind icons use
     * a narrower PathPrimitive[] or LinePrimitive[] array; the constructor's wildcard parameter
     * accepts both.
     */
    User("user", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M19 21v-2a4 4 0 0 0-4-4H9a4 4 0 0 0-4 4v2"), new CirclePrimitive(12.0f, 7.0f, 4.0f, false)})),
    Crown("crown", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("M11.562 3.266a.5.5 0 0 1 .876 0L15.39 8.87a1 1 0 0 0 1.516.294L21.183 5.5a.5.5 0 0 1 .798.519l-2.834 10.246a1 1 0 0 1-.956.734H5.81a1 1 0 0 1-.957-.734L2.02 6.02a.5.5 0 0 1 .798-.519l4.276 3.664a1 1 0 0 0 1.516-.294z"), new PathPrimitive("M5 21h14")})),
    Gauge("gauge", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("m12 14 4-4"), new PathPrimitive("M3.34 19a10 10 0 1 1 17.32 0")})),
    Sun("sun", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new CirclePrimitive(12.0f, 12.0f, 4.0f, false), new PathPrimitive("M12 2v2"), new PathPrimitive("M12 20v2"), new PathPrimitive("m4.93 4.93 1.41 1.41"), new PathPrimitive("m17.66 17.66 1.41 1.41"), new PathPrimitive("M2 12h2"), new PathPrimitive("M20 12h2"), new PathPrimitive("m6.34 17.66-1.41 1.41"), new PathPrimitive("m19.07 4.93-1.41 1.41")})),
    CaseSensitive("case-sensitive", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("m2 16 4.039-9.69a.5.5 0 0 1 .923 0L11 16"), new PathPrimitive("M22 9v7"), new PathPrimitive("M3.304 13h6.392"), new CirclePrimitive(18.5f, 12.5f, 3.5f, false)})),
    Grid2x2("grid-2x2", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M12 3v18"), new PathPrimitive("M3 12h18"), new RectPrimitive(3.0f, 3.0f, 18.0f, 18.0f, 2.0f)})),
    SlidersVertical("sliders-vertical", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("M10 8h4"), new PathPrimitive("M12 21v-9"), new PathPrimitive("M12 8V3"), new PathPrimitive("M17 16h4"), new PathPrimitive("M19 12V3"), new PathPrimitive("M19 21v-5"), new PathPrimitive("M3 14h4"), new PathPrimitive("M5 10V3"), new PathPrimitive("M5 21v-7")})),
    /**
     * This icon is built only from LinePrimitive values, each given as two coordinate pairs, so
     * its array is typed LinePrimitive[] rather than IconPrimitive[].
     */
    AudioWaveform("audio-waveform", kotlin.collections.CollectionsKt.listOf(new LinePrimitive[]{new LinePrimitive(3.0f, 10.0f, 3.0f, 14.0f), new LinePrimitive(7.0f, 7.0f, 7.0f, 17.0f), new LinePrimitive(11.0f, 3.0f, 11.0f, 21.0f), new LinePrimitive(15.0f, 8.0f, 15.0f, 16.0f), new LinePrimitive(19.0f, 5.0f, 19.0f, 19.0f), new LinePrimitive(23.0f, 10.0f, 23.0f, 14.0f)})),
    CalendarCheck("calendar-check", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M8 2v4"), new PathPrimitive("M16 2v4"), new RectPrimitive(3.0f, 4.0f, 18.0f, 18.0f, 2.0f), new PathPrimitive("M3 10h18"), new PathPrimitive("m9 16 2 2 4-4")})),
    AppWindow("app-window", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new RectPrimitive(2.0f, 4.0f, 20.0f, 16.0f, 2.0f), new PathPrimitive("M10 4v4"), new PathPrimitive("M2 8h20"), new PathPrimitive("M6 4v4")})),
    Monitor("monitor", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new RectPrimitive(2.0f, 3.0f, 20.0f, 14.0f, 2.0f), new PathPrimitive("M8 21h8"), new PathPrimitive("M12 17v4")})),
    /**
     * A single primitive goes to the one-argument listOf, which yields a one-element list with no
     * array.
     */
    Folder("folder", kotlin.collections.CollectionsKt.listOf(new PathPrimitive("M20 20a2 2 0 0 0 2-2V8a2 2 0 0 0-2-2h-7.9a2 2 0 0 1-1.69-.9L9.6 3.9A2 2 0 0 0 7.93 3H4a2 2 0 0 0-2 2v13a2 2 0 0 0 2 2Z"))),
    MessageSquare("message-square", kotlin.collections.CollectionsKt.listOf(new PathPrimitive("M22 17a2 2 0 0 1-2 2H6.828a2 2 0 0 0-1.414.586l-2.202 2.202A.71.71 0 0 1 2 21.286V5a2 2 0 0 1 2-2h16a2 2 0 0 1 2 2z"))),
    RefreshCw("refresh-cw", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("M20 11a8.1 8.1 0 0 0-15.5-2M4 5v4h4"), new PathPrimitive("M4 13a8.1 8.1 0 0 0 15.5 2M20 19v-4h-4")})),
    Compass("compass", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new CirclePrimitive(12.0f, 12.0f, 10.0f, false), new PathPrimitive("m16.24 7.76-1.804 5.411a2 2 0 0 1-1.265 1.265L7.76 16.24l1.804-5.411a2 2 0 0 1 1.265-1.265z")})),
    Info("info", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new CirclePrimitive(12.0f, 12.0f, 10.0f, false), new PathPrimitive("M12 16v-4"), new PathPrimitive("M12 8h.01")})),
    CircleAlert("circle-alert", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new CirclePrimitive(12.0f, 12.0f, 10.0f, false), new LinePrimitive(12.0f, 8.0f, 12.0f, 12.0f), new LinePrimitive(12.0f, 16.0f, 12.01f, 16.0f)})),
    FileText("file-text", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("M6 22a2 2 0 0 1-2-2V4a2 2 0 0 1 2-2h8a2.4 2.4 0 0 1 1.704.706l3.588 3.588A2.4 2.4 0 0 1 20 8v12a2 2 0 0 1-2 2z"), new PathPrimitive("M14 2v5a1 1 0 0 0 1 1h5"), new PathPrimitive("M10 9H8"), new PathPrimitive("M16 13H8"), new PathPrimitive("M16 17H8")})),
    FileBadge("file-badge", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M13 22h5a2 2 0 0 0 2-2V8a2.4 2.4 0 0 0-.706-1.706l-3.588-3.588A2.4 2.4 0 0 0 14 2H6a2 2 0 0 0-2 2v3.3"), new PathPrimitive("M14 2v5a1 1 0 0 0 1 1h5"), new PathPrimitive("m7.69 16.479 1.29 4.88a.5.5 0 0 1-.698.591l-1.843-.849a1 1 0 0 0-.879.001l-1.846.85a.5.5 0 0 1-.692-.593l1.29-4.88"), new CirclePrimitive(6.0f, 14.0f, 3.0f, false)})),
    Contact("contact", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M16 2v2"), new PathPrimitive("M7 22v-2a2 2 0 0 1 2-2h6a2 2 0 0 1 2 2v2"), new PathPrimitive("M8 2v2"), new CirclePrimitive(12.0f, 11.0f, 3.0f, false), new RectPrimitive(3.0f, 4.0f, 18.0f, 18.0f, 2.0f)})),
    Users("users", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M16 21v-2a4 4 0 0 0-4-4H6a4 4 0 0 0-4 4v2"), new PathPrimitive("M16 3.128a4 4 0 0 1 0 7.744"), new PathPrimitive("M22 21v-2a4 4 0 0 0-3-3.87"), new CirclePrimitive(9.0f, 7.0f, 4.0f, false)})),
    ShieldCheck("shield-check", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("M20 13c0 5-3.5 7.5-7.66 8.95a1 1 0 0 1-.67-.01C7.5 20.5 4 18 4 13V6a1 1 0 0 1 1-1c2 0 4.5-1.2 6.24-2.72a1.17 1.17 0 0 1 1.52 0C14.51 3.81 17 5 19 5a1 1 0 0 1 1 1z"), new PathPrimitive("m9 12 2 2 4-4")})),
    Landmark("landmark", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("M10 18v-7"), new PathPrimitive("M11.119 2.205a2 2 0 0 1 1.762 0l7.84 3.846A.5.5 0 0 1 20.5 7h-17a.5.5 0 0 1-.22-.949z"), new PathPrimitive("M14 18v-7"), new PathPrimitive("M18 18v-7"), new PathPrimitive("M3 22h18"), new PathPrimitive("M6 18v-7")})),
    Brain("brain", kotlin.collections.CollectionsKt.listOf(new PathPrimitive[]{new PathPrimitive("M12 18V5"), new PathPrimitive("M15 13a4.17 4.17 0 0 1-3-4 4.17 4.17 0 0 1-3 4"), new PathPrimitive("M17.598 6.5A3 3 0 1 0 12 5a3 3 0 1 0-5.598 1.5"), new PathPrimitive("M17.997 5.125a4 4 0 0 1 2.526 5.77"), new PathPrimitive("M18 18a4 4 0 0 0 2-7.464"), new PathPrimitive("M19.967 17.483A4 4 0 1 1 12 18a4 4 0 1 1-7.967-.517"), new PathPrimitive("M6 18a4 4 0 0 1-2-7.464"), new PathPrimitive("M6.003 5.125a4 4 0 0 0-2.526 5.77")})),
    Camera("camera", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M13.997 4a2 2 0 0 1 1.76 1.05l.486.9A2 2 0 0 0 18.003 7H20a2 2 0 0 1 2 2v9a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2V9a2 2 0 0 1 2-2h1.997a2 2 0 0 0 1.759-1.048l.489-.904A2 2 0 0 1 10.004 4z"), new CirclePrimitive(12.0f, 13.0f, 3.0f, false)})),
    Mic("mic", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("M12 19v3"), new PathPrimitive("M19 10v2a7 7 0 0 1-14 0v-2"), new RectPrimitive(9.0f, 2.0f, 6.0f, 13.0f, 3.0f)})),
    /**
     * This is the only CirclePrimitive here whose last argument is true; every other circle passes
     * false.
     */
    Images("images", kotlin.collections.CollectionsKt.listOf(new IconPrimitive[]{new PathPrimitive("m22 11-1.296-1.296a2.4 2.4 0 0 0-3.408 0L11 16"), new PathPrimitive("M4 8a2 2 0 0 0-2 2v10a2 2 0 0 0 2 2h10a2 2 0 0 0 2-2"), new CirclePrimitive(13.0f, 7.0f, 1.0f, true), new RectPrimitive(8.0f, 2.0f, 14.0f, 14.0f, 2.0f)}));

    /**
     * Built once, during class initialization, from values(), so it holds every constant in
     * declaration order and getEntries returns the same instance on each call.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    /**
     * Stored exactly as passed to the constructor, for example "grid-2x2" for Grid2x2; nothing
     * checks it against the constant's own name.
     */
    private final String lucideName;
    /**
     * The primitives are kept in construction order, so a consumer that draws them in sequence
     * sees them in the listed order.
     */
    private final List<IconPrimitive> primitives;

    /**
     * The parameter is List<? extends IconPrimitive> so that lists built from PathPrimitive[] or
     * LinePrimitive[] arrays can be passed without converting them first.
     */
    private SettingsRowIconKind(String lucideName, List<? extends IconPrimitive> primitives) {
        this.lucideName = lucideName;
        // The unchecked cast only changes the static type; no copy is made, so the field refers to
        // the very list object created in the constant's declaration.
        this.primitives = (List<IconPrimitive>) primitives;
    }

    /**
     * Returns the cached $ENTRIES list rather than calling values() again, which would allocate a
     * fresh array each time.
     */
    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the string given in the constructor, which can differ from name(); for example
     * CaseSensitive returns "case-sensitive".
     */
    public final String getLucideName() {
        return this.lucideName;
    }

    /**
     * Returns the stored list itself, not a copy, so every caller sees the same object for a given
     * constant.
     */
    public final List<IconPrimitive> getPrimitives() {
        return this.primitives;
    }
}
