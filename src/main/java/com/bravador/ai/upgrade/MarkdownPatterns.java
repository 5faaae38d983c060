/*
 * Two regexes for bullet lines such as "- item" or "2) item": one needs non-space text after the
 * marker, the other matches only the marker and its space.
 */
package com.bravador.ai.upgrade;

import kotlin.text.Regex;

public abstract class MarkdownPatterns {
	public static final Regex bulletLinePattern;

	public static final Regex bulletPrefixPattern;

	static {
		Regex kVar = new Regex("^(?:[-*+] |[0-9]+[.)] )\\S.*$");
		bulletLinePattern = kVar;
		kVar = new Regex("^(?:[-*+] |[0-9]+[.)] )");
		bulletPrefixPattern = kVar;
	}
}
