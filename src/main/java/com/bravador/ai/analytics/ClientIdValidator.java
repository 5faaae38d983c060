/*
 * Validates client ids, keeping a trimmed id only if it consists of letters, digits, dots,
 * underscores or hyphens.
 */
package com.bravador.ai.analytics;

import kotlin.text.Regex;

public final class ClientIdValidator {
    public static final ClientIdValidator instance = new ClientIdValidator();
    public static final Regex idPattern = new Regex("^[A-Za-z0-9._-]+$");

    // Returns the trimmed id when it has 1 to 64 allowed characters, otherwise null.
    public static String sanitize(String str) {
        if (str != null) {
            String trimmed = kotlin.text.StringsKt.trim((CharSequence) str).toString();
            // The regex already rejects empty strings, so the length checks mainly enforce the
            // upper bound of 64; for example, " ab.c_1 " yields "ab.c_1".
            if (trimmed != null && trimmed.length() > 0 && trimmed.length() <= 64 && idPattern.matches(trimmed)) {
                return trimmed;
            }
        }
        return null;
    }
}
