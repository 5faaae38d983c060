package com.bravador.ai.chat;

import kotlin.text.Regex;

public abstract class MarkdownUtils {
    // A horizontal rule (---, *** or ___) at the very end of the text, with any trailing blank lines.
    public static final Regex horizontalRulePattern = new Regex("(?m)(?:^|\\n)(?:---|\\*\\*\\*|___)[ \\t]*(?:\\n[ \\t]*)*\\z");

    /**
     * Four dashes, for example "----", are not removed, because a match must start at a line
     * start. The result of replace then has its trailing whitespace trimmed.
     */
    public static String removeHorizontalRules(String str) {
        // A rule after a line break leaves that line break; a rule at the start leaves nothing.
        return kotlin.text.StringsKt.trimEnd(horizontalRulePattern.replace(str, match -> kotlin.text.StringsKt.startsWith(match.getValue(), '\n', false) ? "\n" : "")).toString();
    }
}
