/*
 * Three fixed feedback modes; declaration order gives Wish ordinal 0 and Report ordinal 2.
 */
package com.bravador.ai.feedback;

public enum FeedbackEntryMode {
    Wish,
    Suggestion,
    Report
}
