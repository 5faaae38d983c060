/*
 * Holds a case-insensitive http/https URL regex and a fixed set of fifteen characters: ')', ']',
 * '}' and twelve escaped non-ASCII marks.
 */
package com.bravador.ai.home;

import java.util.Set;

import kotlin.text.Regex;

public abstract class UrlPatterns {
   public static final Regex urlRegex;
   public static final Set trailingPunctuation;

   static {
      // A match runs until whitespace, '<', '>' or a quote, so closing punctuation written right
      // after a URL stays inside the match.
      urlRegex = new Regex("(?i)https?://[^\\s<>\\\"']+");
      Character[] punctuation = new Character[]{'\u3002', '\uff0c', '\uff1b', '\uff1a', '\uff01', '\uff1f', '\u3001', ')', ']', '}', '\uff09', '\u3011', '\u300b', '\u300d', '\u300f'};
      trailingPunctuation = kotlin.collections.SetsKt.setOf(punctuation);
   }
}
