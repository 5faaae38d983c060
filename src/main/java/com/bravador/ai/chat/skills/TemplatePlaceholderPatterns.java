package com.bravador.ai.chat.skills;

import kotlin.text.Regex;

/**
 * In "Hi {{name}}" only "{{name}}" matches; "{{}}" never matches.
 */
public final class TemplatePlaceholderPatterns {
    // Matches {{...}} placeholders without nested braces.
    public static final Regex PLACEHOLDER = new Regex("\\{\\{[^{}]+\\}\\}");
}
