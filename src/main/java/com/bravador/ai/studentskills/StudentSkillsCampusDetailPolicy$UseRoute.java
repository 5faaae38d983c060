package com.bravador.ai.studentskills;

/**
 * Same constant names as StudentSkillsResolvedRoute, but a separate, non-interchangeable type.
 */
public enum StudentSkillsCampusDetailPolicy$UseRoute {
    Script,
    ChatSkill;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
