/*
 * Shopping expert kinds, each with an id used to look up its title and subtitle in the
 * ChatSkillAuthor maps.
 */
package com.bravador.ai.shopping;

import constants.ChatSkillAuthor;

public enum ShoppingExpert {
    Meituan("meituan_red_packets"),
    Taobao("taobao_flash_red_packets"),
    Jd("jd_takeout_activities"),
    Hub("bravador_savings");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String id;

    private ShoppingExpert(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        String str = ChatSkillAuthor.titles.get(this.id);
        // A missing title falls back to a fixed default string.
        return str == null ? "Acme省钱助手" : str;
    }

    public final String getSubtitle() {
        // MapsKt.getValue throws NoSuchElementException when the id has no subtitle.
        return kotlin.collections.MapsKt.getValue(ChatSkillAuthor.subtitles, this.id);
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
