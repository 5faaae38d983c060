/*
 * Declares a final class with no fields or methods of its own.
 */
package com.bravador.ai.chat.skills;

public final class SkillsPlaceholder {
}
