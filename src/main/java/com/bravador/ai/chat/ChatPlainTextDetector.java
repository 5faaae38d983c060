/*
 * Decides whether chat text can be shown as plain text instead of being rendered as markdown.
 * isPlainText rejects empty text, any http or https link and any of a fixed set of markdown
 * characters. Per line, it also rejects indentation, list markers, a leading '!' and a line made
 * only of three or more dashes.
 */
package com.bravador.ai.chat;

import java.util.Iterator;
import java.util.List;

import kotlin.text.Regex;

public final class ChatPlainTextDetector {
    public static final ChatPlainTextDetector INSTANCE = new ChatPlainTextDetector();
    public static final Regex orderedListPattern = new Regex("^\\d+[.)]\\s");
    public static final Regex dashRulePattern = new Regex("-{3,}");

    /** Returns true when the text carries no markdown syntax and is not a bare link. */
    public static boolean isPlainText(String text) {
        String trimmed = androidx.compose.ui.layout.o_2.h(text, "text", text);
        if (trimmed.length() == 0 || kotlin.text.StringsKt.contains(trimmed, "http://", true)
                || kotlin.text.StringsKt.contains(trimmed, "https://", true)) {
            return false;
        }
        List markdownChars = kotlin.collections.CollectionsKt.listOf(new Character[]{'`', '*', '_', '~', '[', ']', '#', '|', '\\', '$', '<', '>'});
        boolean hasMarkdownChars = markdownChars != null && !markdownChars.isEmpty();
        if (hasMarkdownChars) {
            Iterator it = markdownChars.iterator();
            while (it.hasNext()) {
                char c = (Character) it.next();
                // Any single occurrence anywhere in the text is enough; for example "a_b" is
                // rejected because of '_'.
                if (kotlin.text.StringsKt.contains(trimmed, c, false)) {
                    return false;
                }
            }
        }
        // The line scan walks the original text rather than the value computed above, so leading
        // spaces or tabs on any line are still seen.
        Iterator it2 = kotlin.text.StringsKt.lines(text).iterator();
        while (it2.hasNext()) {
            String rawLine = (String) it2.next();
            // Indented lines would render as code blocks
            if (kotlin.text.StringsKt.startsWith(rawLine, "    ", false) || kotlin.text.StringsKt.startsWith(rawLine, "\t", false)) {
                return false;
            }
            String line = kotlin.text.StringsKt.trim((CharSequence) rawLine).toString();
            // Blank lines are skipped and never reject the text.
            if (line.length() != 0) {
                // orderedListPattern is anchored by '^', so "1. item" and "2) item" match but
                // "step 1. x" does not.
                if (kotlin.text.StringsKt.startsWith(line, "- ", false) || kotlin.text.StringsKt.startsWith(line, "+ ", false)
                        || kotlin.text.StringsKt.startsWith(line, "!", false) || orderedListPattern.containsMatchIn(line)) {
                    return false;
                }
                // Whitespace is removed before the rule check, so "-- --" collapses to "----" and
                // is rejected. matches needs the whole string to be dashes, so "---x" passes.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < line.length(); i++) {
                    char c2 = line.charAt(i);
                    if (!kotlin.text.CharsKt.isWhitespace(c2)) {
                        sb.append(c2);
                    }
                }
                if (dashRulePattern.matches(sb.toString())) {
                    return false;
                }
            }
        }
        return true;
    }
}
