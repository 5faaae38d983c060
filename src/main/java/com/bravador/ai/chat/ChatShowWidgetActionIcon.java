package com.bravador.ai.chat;

import com.bravador.ai.DrawableResources;

/**
 * Action icons. Each one pairs a drawable with a size in dp. Most are 16, Open is 14 and Publish
 * is 18.
 */
enum ChatShowWidgetActionIcon {
    Copy(DrawableResources.tab_action_copy, 16),
    Download(DrawableResources.chat_table_download, 16),
    Open(DrawableResources.chat_table_expand, 14),
    Publish(DrawableResources.tab_show_widget_publish, 18),
    Share(DrawableResources.tab_show_widget_share, 16);

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;
    private final int drawableResId;
    private final int sizeDp;

    static {
        ChatShowWidgetActionIcon[] icons = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(icons);
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * The argument order is drawable resource, then size. Both are plain ints, so swapping them
     * still compiles.
     */
    private ChatShowWidgetActionIcon(final int drawableResId, final int sizeDp) {
        this.drawableResId = drawableResId;
        this.sizeDp = sizeDp;
    }

    public final int getDrawableResId() {
        return drawableResId;
    }

    public final int getSizeDp() {
        return sizeDp;
    }
}
