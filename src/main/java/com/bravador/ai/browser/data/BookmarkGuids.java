/*
 * Converts between bookmark root folder names and fixed GUID strings, and builds a default root
 * folder tree. Incoming names are trimmed and lowercased with Locale.US. The canonical helpers
 * also turn '-' and ' ' into '_', so user spellings such as "Bookmarks Bar" resolve to one stored
 * name. The mobile and synced names share one GUID, so converting a name to a GUID and back can
 * change the name.
 */
package com.bravador.ai.browser.data;

import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class BookmarkGuids {
    /**
     * Lists the five names that createRootNode builds. Set membership is exact, with no trimming
     * or lowercasing.
     */
    public static final Set ROOT_FOLDER_NAMES = SetsKt.setOf(new String[]{"root", "bookmark_bar",
            "other_bookmarks", "mobile_bookmarks", "synced_bookmarks"});

    /**
     * Keeps hyphens and spaces, so " Bookmark_Bar " matches but "bookmark bar" returns null. Any
     * other unknown name also returns null.
     */
    public static final String toBookmarkGuid(String folderName) {
        String lowerCase;
        String guid = null;
        String trimmed = StringsKt.trim((CharSequence) folderName).toString();
        if (trimmed != null) {
            Locale locale = Locale.US;
            lowerCase = trimmed.toLowerCase(locale);
        } else {
            lowerCase = null;
        }
        if (lowerCase != null) {
            switch (lowerCase) {
                case "other_bookmarks":
                    guid = "82b081ec-3dd3-529c-8475-ab6c344590dd";
                    break;
                case "root":
                    guid = "2509a7dc-215d-52f7-a429-8d80431c6c75";
                    break;
                // Both names give the same GUID, so guidToLegacyName cannot tell them apart
                // afterwards.
                case "synced_bookmarks":
                case "mobile_bookmarks":
                    guid = "4cf2e351-0e85-532b-bb37-df045d8f8d0f";
                    break;
                case "bookmark_bar":
                    guid = "0bc5d13f-2cba-5d74-951f-3f233fe6c908";
                    break;
            }
        }
        return guid;
    }
    /**
     * Matches the GUID case-insensitively. A null GUID becomes "", matches nothing and yields
     * null. The shared GUID always comes back as mobile_bookmarks.
     */
    public static final String guidToLegacyName(String guid) {
        String name = null;
        if (guid == null) {
            guid = "";
        }
        switch (toLowerGuid(guid)) {
            case "82b081ec-3dd3-529c-8475-ab6c344590dd":
                name = "other_bookmarks";
                break;
            case "2509a7dc-215d-52f7-a429-8d80431c6c75":
                name = "root";
                break;
            case "0bc5d13f-2cba-5d74-951f-3f233fe6c908":
                name = "bookmark_bar";
                break;
            case "4cf2e351-0e85-532b-bb37-df045d8f8d0f":
                name = "mobile_bookmarks";
                break;
        }
        return name;
    }

    public static final BookmarkNode createFolderNode(String id, String title) {
        return new BookmarkNode(id, BrowserBookmarkNodeType.Folder, title, null, 0L, 0L, null, MapsKt.emptyMap(), CollectionsKt.emptyList(), null);
    }

    /**
     * Builds a new tree on each call: a root folder whose four child folders are empty, have zero
     * timestamps, and use their name as both id and title.
     */
    public static final BookmarkNode createRootNode() {
        return new BookmarkNode("root", BrowserBookmarkNodeType.Folder, "root", null, 0L, 0L, null, MapsKt.emptyMap(), CollectionsKt.listOf(new BookmarkNode[]{createFolderNode("bookmark_bar", "bookmark_bar"), createFolderNode("other_bookmarks", "other_bookmarks"), createFolderNode("mobile_bookmarks", "mobile_bookmarks"), createFolderNode("synced_bookmarks", "synced_bookmarks")}), null);
    }

    /**
     * Returns "" for null. Otherwise it trims, lowercases with Locale.US and maps '-' and ' ' to
     * '_', so " Bookmarks-Bar " becomes "bookmarks_bar".
     */
    public static final String normalizeFolderName(String name) {
        String lowerCase;
        if (name != null) {
            String trimmed = StringsKt.trim((CharSequence) name).toString();
            if (trimmed != null) {
                Locale locale = Locale.US;
                lowerCase = trimmed.toLowerCase(locale);
            } else {
                lowerCase = null;
            }
            if (lowerCase != null) {
                return lowerCase.replace('-', '_').replace(' ', '_');
            }
        }
        return "";
    }

    /**
     * Throws NullPointerException on null, which is why guidToLegacyName substitutes "" first.
     */
    public static final String toLowerGuid(String guid) {
        String value = guid;
        Locale locale = Locale.US;
        return value.toLowerCase(locale);
    }

    /**
     * Accepts short and long spellings after normalizing: "Bookmarks Bar" gives bookmark_bar and
     * "Other" gives other_bookmarks. Null normalizes to "" and, like any unknown name, yields
     * null.
     */
    public static final String canonicalFolderName(String name) {
        switch (normalizeFolderName(name)) {
            case "bookmarks":
            case "root":
                return "root";
            case "bookmarks_bar":
                return "bookmark_bar";
            case "bookmark_bar":
                return "bookmark_bar";
            case "other":
            case "other_bookmarks":
                return "other_bookmarks";
            case "mobile":
            case "mobile_bookmarks":
                return "mobile_bookmarks";
            case "synced":
            case "synced_bookmarks":
                return "synced_bookmarks";
            default:
                return null;
        }
    }

    /**
     * Differs from canonicalFolderName only in folding mobile and synced spellings together.
     * "Synced" gives mobile_bookmarks here but synced_bookmarks there.
     */
    public static final String canonicalMobileFolderName(String name) {
        switch (normalizeFolderName(name)) {
            case "bookmarks":
            case "root":
                return "root";
            case "bookmarks_bar":
            case "bookmark_bar":
                return "bookmark_bar";
            case "other":
            case "other_bookmarks":
                return "other_bookmarks";
            case "mobile":
            case "synced":
            case "mobile_bookmarks":
            case "synced_bookmarks":
                return "mobile_bookmarks";
            default:
                return null;
        }
    }
}
