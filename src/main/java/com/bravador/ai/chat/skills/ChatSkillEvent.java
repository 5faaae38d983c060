/*
 * Declares an empty interface with no members, so implementers need to provide nothing.
 */
package com.bravador.ai.chat.skills;

public interface ChatSkillEvent {}
