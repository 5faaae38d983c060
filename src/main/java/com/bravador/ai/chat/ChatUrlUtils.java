/*
 * Holds a pattern for template names and a check that accepts a string only if it is an absolute
 * https URL with a non-blank host. Any other input gives null.
 */
package com.bravador.ai.chat;

import java.net.URI;

import kotlin.Result;
import kotlin.text.Regex;

public abstract class ChatUrlUtils {
    /**
     * Matches whole strings only. The pattern allows an optional fixed prefix, then one of two
     * fixed words, an optional separator from hyphen, underscore, hash, full-width colon or colon,
     * and then digits or a run of x or X.
     */
    public static final Regex TEMPLATE_NAME_PATTERN = new Regex("^(?:图片)?模[板版]\\s*[-_#：:]?\\s*(?:\\d+|[xX]+)$");

    // Returns the value only if it parses as an https URI with a non-blank host.
    public static final String sanitizeHttpsUrl(String value) {
        String candidate = androidx.compose.ui.layout.o_2.h(value, "value", value);
        Object parsed;
        // The URI constructor throws on malformed input. The failure is turned into null below
        // instead of reaching the caller.
        try {
            parsed = new URI(candidate);
        } catch (Throwable th) {
            parsed = kotlin.ResultKt.createFailure(th);
        }
        if ((parsed instanceof Result.Failure)) {
            parsed = null;
        }
        URI uri = (URI) parsed;
        if (uri == null) {
            return null;
        }
        // Compares the scheme ignoring case, so an upper-case HTTPS passes. A relative URI has a
        // null scheme and is rejected.
        if (!kotlin.text.StringsKt.equals(uri.getScheme(), "https", true)) {
            return null;
        }
        String host = uri.getHost();
        return (host == null || kotlin.text.StringsKt.isBlank(host)) ? null : candidate;
    }
}
