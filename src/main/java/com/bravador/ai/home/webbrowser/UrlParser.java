package com.bravador.ai.home.webbrowser;

import java.util.Iterator;

import kotlin.text.Regex;

public abstract class UrlParser {
    // Host name with optional port and path, written without a scheme
    public static final Regex urlPattern = new Regex("^[A-Za-z0-9](?:[A-Za-z0-9.-]*[A-Za-z0-9])?(?::[0-9]{1,5})?(?:[/?#].*)?$");

    // Returns the first comma-separated entry that forms a valid http(s) URL, or null
    public static String firstValidUrl(String str) {
        String str2;
        if (str == null) {
            str = "";
        }
        Iterator it = kotlin.text.o_2.X0(str, new char[]{','}, 6).iterator();
        do {
            str2 = null;
            if (!it.hasNext()) {
                return str2;
            }
            // Entries are trimmed. Empty entries, a lone "*" and entries containing line breaks
            // are skipped.
            String obj = kotlin.text.o_2.l1((String) it.next()).toString();
            if (obj.length() != 0 && !obj.equals("*") && !kotlin.text.o_2.s0(obj, '\n') && !kotlin.text.o_2.s0(obj, '\r')) {
                int i = 0;
                while (true) {
                    if (i >= obj.length()) {
                        if (!kotlin.text.v.k0(obj, "http://", true) && !kotlin.text.v.k0(obj, "https://", true)) {
                            if (kotlin.text.v.k0(obj, "//", false)) {
                                obj = "https:".concat(obj);
                            } else {
                                // Entries with any other scheme, or that do not match the host
                                // pattern, are dropped.
                                if (kotlin.text.o_2.r0(obj, "://", false) || !urlPattern.matches(obj)) {
                                    break;
                                }
                                obj = "https://".concat(obj);
                            }
                        }
                        // Only an entry that passes the final http check is returned. Otherwise
                        // the next entry is tried, and if none pass the result is null, including
                        // for null input.
                        if (HomeWebBrowserScriptUrls.isHttpUrl(obj)) {
                            str2 = obj;
                        }
                        break;
                    }
                    // Entries holding pattern characters are skipped
                    if (kotlin.text.o_2.s0("*^$[]{}()|\\", obj.charAt(i))) {
                        break;
                    }
                    i++;
                }
            }
        } while (str2 == null);
        return str2;
    }
}
