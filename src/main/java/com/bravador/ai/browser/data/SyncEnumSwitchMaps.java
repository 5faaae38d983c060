/*
 * Builds lookup tables that turn enum constants into small switch case numbers, so that a switch
 * over BrowserSyncDataType, BrowserVisitTransition or the sync protocol's PageTransition can
 * branch on a dense int. Each table is sized to its enum's current number of constants and indexed
 * by ordinal. Listed constants get labels counting up from 1, and every other slot stays 0, which
 * the switch treats as its default branch. All three tables are filled once in the static
 * initializer, before any reader can see them.
 */
package com.bravador.ai.browser.data;

import org.chromium.components.sync.protocol.SyncEnums;

public abstract class SyncEnumSwitchMaps {
    /**
     * Indexed by BrowserSyncDataType ordinal, this table holds labels 1 to 8 for the eight listed
     * types and 0 for any other constant.
     */
    public static final int[] $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType;
    public static final int[] $SwitchMap$com$bravador$ai$browser$data$BrowserVisitTransition;
    public static final int[] $SwitchMap$org$chromium$components$sync$protocol$SyncEnums$PageTransition;

    static {
        // The table is sized from values() at class load, so a constant added to the enum later
        // still gets a slot, which holds 0 until it is listed below.
        int[] syncTypes = new int[BrowserSyncDataType.values().length];
        // Each assignment sits in its own try. A constant missing from the enum at run time then
        // throws NoSuchFieldError for that line only, the remaining lines still run, and the
        // skipped slot keeps 0.
        try {
            syncTypes[BrowserSyncDataType.Bookmarks.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            syncTypes[BrowserSyncDataType.History.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            syncTypes[BrowserSyncDataType.HistoryDeleteDirective.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            syncTypes[BrowserSyncDataType.Sessions.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            syncTypes[BrowserSyncDataType.DeviceInfo.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            syncTypes[BrowserSyncDataType.Nigori.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            syncTypes[BrowserSyncDataType.Profile.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            syncTypes[BrowserSyncDataType.Favicons.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after every slot is written, so readers never see a
        // half-filled table.
        $SwitchMap$com$bravador$ai$browser$data$BrowserSyncDataType = syncTypes;
        // Visit transitions follow the same scheme, Typed mapping to 1 through Other to 5; Other
        // has no counterpart in the PageTransition table below.
        int[] visitTransitions = new int[BrowserVisitTransition.values().length];
        try {
            visitTransitions[BrowserVisitTransition.Typed.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            visitTransitions[BrowserVisitTransition.Reload.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            visitTransitions[BrowserVisitTransition.FormSubmit.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            visitTransitions[BrowserVisitTransition.Link.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            visitTransitions[BrowserVisitTransition.Other.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$browser$data$BrowserVisitTransition = visitTransitions;
        // Only TYPED, RELOAD, FORM_SUBMIT and LINK get labels here; for example TYPED's slot holds
        // 1, while the slot of every other PageTransition constant holds 0 and takes the default
        // path.
        int[] pageTransitions = new int[SyncEnums.PageTransition.values().length];
        try {
            pageTransitions[SyncEnums.PageTransition.TYPED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            pageTransitions[SyncEnums.PageTransition.RELOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            pageTransitions[SyncEnums.PageTransition.FORM_SUBMIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            pageTransitions[SyncEnums.PageTransition.LINK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$chromium$components$sync$protocol$SyncEnums$PageTransition = pageTransitions;
    }
}
