/*
 * Matches a hash sign plus exactly six hex digits in either case, anchored at both ends, so "#FFF"
 * and "#FFFFFFFF" fail.
 */
package com.bravador.ai.savings;

import kotlin.text.Regex;

public abstract class HexColorPatterns {
    public static final Regex hexColorRegex = new Regex("^#[0-9A-Fa-f]{6}$");
}
