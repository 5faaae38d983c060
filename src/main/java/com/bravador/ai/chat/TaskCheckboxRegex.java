/*
 * Matches a leading task-list checkbox such as " [X] done" and captures the mark, here X.
 */
package com.bravador.ai.chat;

import kotlin.text.Regex;

public abstract class TaskCheckboxRegex {
    public static final Regex checkboxPattern = new Regex("^\\s*\\[([xX ])]\\s+");
}
