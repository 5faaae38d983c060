/*
 * Static helpers for site URLs, cookies and titles. They extract a normalized host from http and
 * https URLs, build client headers and a cookie header line, and add or strip a brand word at the
 * end of a title. The class also holds cookie names, own domains and a lazily loaded host list.
 */
package com.bravador.ai.webview;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class SiteUrls {
    public static final List cookieNamesToClear = CollectionsKt.listOf(new String[]{"NEXT_LOCALE", "expires_in", "user_id", "token", "managed", "SAPISID"});
    public static final Set ownDomains = ArraysKt.toSet(new String[]{"quokka.example", "quokka-ai.example", "ai.quokka.example", "quokkabrowser.example", "qk-browser.example"});
    /**
     * Loaded from FirstPartyHosts on first access in the default synchronized lazy mode.
     */
    public static final Lazy lazyDefaultHosts = LazyKt.lazy(() -> FirstPartyHosts.INSTANCE.getExactHosts());
    /**
     * Matches whitespace followed by the brand word at the very end, in any letter case.
     */
    public static final Regex brandSuffixRegex = new Regex("\\s+quokka$", RegexOption.IGNORE_CASE);

    public static LinkedHashMap buildClientHeaders(boolean authenticated) {
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair("x-bravador-client-platform", "android");
        pairs[1] = new Pair("x-bravador-app-version", "1.5.0");
        pairs[2] = new Pair("x-bravador-auth-state", authenticated ? "authenticated" : "anonymous");
        // linkedMapOf keeps insertion order: platform, version, then auth state.
        return MapsKt.linkedMapOf(pairs);
    }

    // Lower-cased host without trailing dots, or null when blank or containing '@'.
    public static String extractHost(URI uri) {
        String lowerCase;
        String trimmed;
        String host = uri.getHost();
        // trimEnd removes every trailing dot, so "Example.COM.." becomes "example.com";
        // Locale.ROOT keeps the casing independent of the device locale.
        if (host != null && (trimmed = StringsKt.trimEnd(host, '.')) != null) {
            lowerCase = trimmed.toLowerCase(Locale.ROOT);
        } else {
            lowerCase = null;
        }
        if (lowerCase != null && !StringsKt.isBlank(lowerCase) && !StringsKt.contains(lowerCase, "@", false)) {
            return lowerCase;
        }
        return null;
    }

    public static String hostFromUrl(String str) {
        URI uri;
        try {
            // Surrounding whitespace is trimmed; any parse failure, such as a space inside the
            // URL, yields null instead of an exception.
            uri = new URI(StringsKt.trim((CharSequence) str).toString());
        } catch (Exception e) {
            uri = null;
        }
        if (uri != null) {
            String scheme = uri.getScheme();
            String schemeLower;
            if (scheme != null) {
                schemeLower = scheme.toLowerCase(Locale.ROOT);
            } else {
                schemeLower = null;
            }
            if (schemeLower != null && (schemeLower.equals("https") || schemeLower.equals("http"))) {
                return extractHost(uri);
            }
            return null;
        }
        return null;
    }

    public static String appendBrandSuffix(String str, String str2, boolean z) {
        String website = trimBrandSuffix(str2);
        // The second argument is always stripped first, so the suffix is never doubled. It is
        // re-added when the flag is set or the first argument contains the brand word; a blank
        // title then yields the brand word alone.
        if (z || (str != null && StringsKt.contains(str, "quokka", true))) {
            if (StringsKt.isBlank(website)) {
                return "quokka";
            }
            return website + " quokka";
        }
        return website;
    }

    public static String buildCookieHeader(String str, String str2, boolean z) {
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        builder.append("=");
        builder.append(str2);
        // 604800 seconds is seven days. Secure and SameSite=Lax are always set, and HttpOnly only
        // when the flag is true. Name and value are written as given, without escaping.
        builder.append("; Path=/; Max-Age=604800; Secure; SameSite=Lax");
        builder.append(z ? "; HttpOnly" : "");
        return builder.toString();
    }

    public static String trimBrandSuffix(String str) {
        String value = StringsKt.trim((CharSequence) str).toString();
        String newValue = value;
        // Loops because removing one suffix can expose another: a title ending in the brand word
        // twice loses both after two passes, with trimming in between. A title that is only the
        // brand word has no leading whitespace, so it stays.
        while (brandSuffixRegex.containsMatchIn(newValue)) {
            newValue = StringsKt.trim((CharSequence) brandSuffixRegex.replace(newValue, "")).toString();
        }
        return newValue;
    }
}
