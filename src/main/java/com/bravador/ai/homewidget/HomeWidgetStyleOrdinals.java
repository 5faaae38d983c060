/*
 * Table from a HomeWidgetStyle ordinal to a 1-based branch number, used by getDetail and built
 * when the class first loads.
 */
package com.bravador.ai.homewidget;

public abstract class HomeWidgetStyleOrdinals {
    public static final int[] $SwitchMap$com$bravador$ai$homewidget$HomeWidgetStyle;

    static {
        int[] is = new int[HomeWidgetStyle.values().length];
        try {
            // Swallowing NoSuchFieldError leaves a missing constant's slot at 0, so class loading
            // does not fail.
            is[HomeWidgetStyle.QuotaSmall.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeWidgetStyle.QuotaMedium.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$homewidget$HomeWidgetStyle = is;
    }
}
