package com.bravador.ai.studentskills;

/**
 * getEntries() lists these six kinds in declaration order, Summary first.
 */
public enum StudentSkillsCampusDetailSectionKind {
    Summary,
    HowToUse,
    Preparation,
    Ability,
    Description,
    Timing;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
