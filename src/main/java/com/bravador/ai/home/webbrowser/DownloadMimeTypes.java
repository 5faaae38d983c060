/*
 * Holds the content types that count as generic downloads and a fixed table from file extensions
 * to MIME types. It resolves a file name's type through that table.
 */
package com.bravador.ai.home.webbrowser;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public abstract class DownloadMimeTypes {
    /**
     * Membership is an exact string match, so a caller must lower-case a header value such as
     * Application/Octet-Stream before checking it.
     */
    public static final Set<String> downloadContentTypes = kotlin.collections.SetsKt.setOf(new String[]{"application/download", "application/force-download", "application/octet-stream", "application/x-download", "binary/octet-stream"});
    /**
     * Declared as Object, so every lookup casts it back to Map. Keys are lower-case extensions
     * without the dot.
     */
    public static final Object mimeTypesByExtension = kotlin.collections.MapsKt.mapOf(new Pair<>("apk", "application/vnd.android.package-archive"), new Pair<>("csv", "text/csv"), new Pair<>("doc", "application/msword"), new Pair<>("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"), new Pair<>("md", "text/markdown"), new Pair<>("pdf", "application/pdf"), new Pair<>("ppt", "application/vnd.ms-powerpoint"), new Pair<>("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"), new Pair<>("txt", "text/plain"), new Pair<>("xls", "application/vnd.ms-excel"), new Pair<>("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), new Pair<>("zip", "application/zip"));

    // Looks up the MIME type by the lower-cased extension after the last '.'.
    public static String mimeTypeFromFileName(String fileName) {
        // With no '.' the empty default is used. For example, "README" gives "" and the lookup
        // returns null, while "report.tar.PDF" gives "PDF".
        String extension = kotlin.text.StringsKt.substringAfterLast(fileName, '.', "");
        // Locale.ROOT keeps lower-casing independent of the device language, so "PDF" always
        // becomes "pdf".
        Locale locale = Locale.ROOT;
        String lowerExtension = extension.toLowerCase(locale);
        // Returns null for any extension not in the table, including an empty one.
        return (String) ((Map) mimeTypesByExtension).get(lowerExtension);
    }
}
