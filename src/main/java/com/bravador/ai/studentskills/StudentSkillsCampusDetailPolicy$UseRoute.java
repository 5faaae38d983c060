/*
 * StudentSkillsCampusDetailPolicy$UseRoute holds two route choices, Script and ChatSkill. These
 * are the same constant names used by StudentSkillsResolvedRoute, and getEntries returns them in
 * declaration order.
 */
package com.bravador.ai.studentskills;

public enum StudentSkillsCampusDetailPolicy$UseRoute {
    Script,
    ChatSkill;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
