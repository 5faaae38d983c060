package com.bravador.ai.studentskills;

/**
 * Shares constant names with StudentSkillsCampusDetailPolicy$UseRoute, yet values never compare
 * equal.
 */
public enum StudentSkillsResolvedRoute {
    Script,
    ChatSkill;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
