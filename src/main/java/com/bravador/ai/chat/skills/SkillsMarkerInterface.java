/*
 * Declares an empty interface in the skills package, with no members.
 */
package com.bravador.ai.chat.skills;

public interface SkillsMarkerInterface {

}
