package com.bravador.ai.chat;

import kotlin.text.Regex;

public abstract class MarkdownUtils {
    // A horizontal rule (---, *** or ___) at the very end of the text, with any trailing blank lines.
    public static final Regex horizontalRulePattern = new Regex("(?m)(?:^|\\n)(?:---|\\*\\*\\*|___)[ \\t]*(?:\\n[ \\t]*)*\\z");

    /**
     * Four dashes, for example "----", are not removed, because a match must start at a line
     * start. The result of replace then passes through n1.
     */
    public static String removeHorizontalRules(String str) {
        return kotlin.text.o_2.n1(horizontalRulePattern.replace(str, new ChatLambdas(15))).toString();
    }
}
