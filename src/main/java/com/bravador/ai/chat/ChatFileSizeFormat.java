/*
 * Holds a case-insensitive pattern for HTTP Content-Range values such as bytes 0-499/1234,
 * capturing start, end and total, and the unit labels KB to TB.
 */
package com.bravador.ai.chat;

import java.util.List;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class ChatFileSizeFormat {
    public static final Regex contentRangeRegex = new Regex("bytes\\s+(\\d+)-(\\d+)/(\\d+)", RegexOption.IGNORE_CASE);
    public static final List sizeUnits = kotlin.collections.CollectionsKt.listOf(new String[]{"KB", "MB", "GB", "TB"});
}
