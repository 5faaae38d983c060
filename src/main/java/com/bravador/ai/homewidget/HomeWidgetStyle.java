/*
 * Defines the two widget styles, each tied to an AppWidgetProvider class and carrying a Chinese
 * title, detail text, size label and preview size. Title and detail look the style up in
 * switch-map tables, and a table value of 0 reaches NoWhenBranchMatchedException. The size label
 * and preview size test the ordinal directly.
 */
package com.bravador.ai.homewidget;

import android.appwidget.AppWidgetProvider;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWidgetStyle {
    QuotaSmall(HomeWidgetQuotaProvider.class),
    QuotaMedium(HomeWidgetQuotaMediumProvider.class);

    private static final EnumEntries<HomeWidgetStyle> entries;
    private final Class<? extends AppWidgetProvider> provider;

    HomeWidgetStyle(Class<? extends AppWidgetProvider> provider) {
        this.provider = provider;
    }

    public static EnumEntries<HomeWidgetStyle> getEntries() {
        return entries;
    }

    public final String getDetail() {
        // The branch numbers are table values rather than ordinals: QuotaSmall maps to 1 and
        // QuotaMedium maps to 2.
        int i = HomeWidgetStyleOrdinals.$SwitchMap$com$bravador$ai$homewidget$HomeWidgetStyle[ordinal()];
        if (i == 1) {
            return "查看剩余额度和重置时间";
        }
        if (i == 2) {
            return "查看剩余额度，快速新对话、领券、传文件和传图片";
        }
        throw new NoWhenBranchMatchedException();
    }

    public final Class<? extends AppWidgetProvider> getProvider() {
        return this.provider;
    }

    public final String getSizeText() {
        // Ordinal 1 is QuotaMedium, and any other ordinal gets the small label.
        return ordinal() == 1 ? "中号" : "小号";
    }

    public final String getTitle() {
        int i = HomeWidgetStyleOrdinalsCache.$SwitchMap$com$bravador$ai$homewidget$HomeWidgetStyle[ordinal()];
        if (i == 1) {
            return "剩余额度";
        }
        if (i == 2) {
            return "额度与快捷操作";
        }
        throw new NoWhenBranchMatchedException();
    }

    public final HomeWidgetSize previewSize() {
        // For example, QuotaMedium previews at 328 by 160 dp and QuotaSmall at 160 by 160, so both
        // styles share the same height.
        return new HomeWidgetSize(ordinal() == 1 ? 328 : 160, 160);
    }

    static {
        // This runs after the constants exist, so entries lists QuotaSmall and then QuotaMedium.
        HomeWidgetStyle[] styles = values();
        entries = EnumEntriesKt.enumEntries(styles);
    }
}
