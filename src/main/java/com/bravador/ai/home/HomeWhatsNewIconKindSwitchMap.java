/*
 * Translates HomeWhatsNewIconKind ordinals into case numbers: 1 for Search, 2 for Chat, 3 for
 * Share and 4 for Sliders. Slots for any other constant, or one absent at run time, stay 0.
 */
package com.bravador.ai.home;

public abstract class HomeWhatsNewIconKindSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$home$HomeWhatsNewIconKind;

    static {
        int[] map = new int[HomeWhatsNewIconKind.values().length];
        try {
            map[HomeWhatsNewIconKind.Search.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWhatsNewIconKind.Chat.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWhatsNewIconKind.Share.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWhatsNewIconKind.Sliders.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$HomeWhatsNewIconKind = map;
    }
}
