/*
 * StudentSkillsCampusDetailSectionKind lists six section kinds, and declaration order sets their
 * ordinals. getEntries returns them in that same order as a cached EnumEntries list.
 */
package com.bravador.ai.studentskills;

public enum StudentSkillsCampusDetailSectionKind {
    Summary,
    HowToUse,
    Preparation,
    Ability,
    Description,
    Timing;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
