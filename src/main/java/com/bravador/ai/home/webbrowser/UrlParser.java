/*
 * Picks the first usable http or https URL out of a comma-separated string. Each entry is trimmed,
 * screened and, if it has no scheme, given https. It is then checked with isHttpUrl. The loop
 * stops at the first entry that passes and returns null when none does.
 */
package com.bravador.ai.home.webbrowser;

import java.util.Iterator;

import kotlin.text.Regex;

public abstract class UrlParser {
    // Host name with optional port and path, written without a scheme
    public static final Regex urlPattern = new Regex("^[A-Za-z0-9](?:[A-Za-z0-9.-]*[A-Za-z0-9])?(?::[0-9]{1,5})?(?:[/?#].*)?$");

    // Returns the first comma-separated entry that forms a valid http(s) URL, or null
    public static String firstValidUrl(String str) {
        String str2;
        // Null becomes empty, which splits into one empty entry, so the result is null.
        if (str == null) {
            str = "";
        }
        Iterator it = kotlin.text.StringsKt.split(str, new char[]{','}, false, 0).iterator();
        do {
            str2 = null;
            if (!it.hasNext()) {
                return str2;
            }
            String obj = kotlin.text.StringsKt.trim((String) it.next()).toString();
            if (obj.length() != 0 && !obj.equals("*") && !kotlin.text.StringsKt.contains(obj, '\n', false) && !kotlin.text.StringsKt.contains(obj, '\r', false)) {
                int i = 0;
                while (true) {
                    if (i >= obj.length()) {
                        if (!kotlin.text.StringsKt.startsWith(obj, "http://", true) && !kotlin.text.StringsKt.startsWith(obj, "https://", true)) {
                            if (kotlin.text.StringsKt.startsWith(obj, "//", false)) {
                                obj = "https:".concat(obj);
                            } else {
                                if (kotlin.text.StringsKt.contains(obj, "://", false) || !urlPattern.matches(obj)) {
                                    break;
                                }
                                obj = "https://".concat(obj);
                            }
                        }
                        // Even a rewritten entry must pass isHttpUrl; if it fails, str2 stays null
                        // and the next entry is tried.
                        if (HomeWebBrowserScriptUrls.INSTANCE.isHttpUrl(obj)) {
                            str2 = obj;
                        }
                        break;
                    }
                    // Entries holding pattern characters are skipped
                    if (kotlin.text.StringsKt.contains("*^$[]{}()|\\", obj.charAt(i), false)) {
                        break;
                    }
                    i++;
                }
            }
        } while (str2 == null);
        return str2;
    }
}
