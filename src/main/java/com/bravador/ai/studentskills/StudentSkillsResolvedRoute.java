/*
 * StudentSkillsResolvedRoute has the two constants Script and ChatSkill. getEntries returns them
 * as one cached list, built once from values().
 */
package com.bravador.ai.studentskills;

public enum StudentSkillsResolvedRoute {
    Script,
    ChatSkill;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
