/*
 * Translates HomeWidgetDeepLink ordinals into case numbers 1 to 4, so a switch over Usage,
 * ImageGeneration, UploadFile and UploadImage does not depend on declaration order. Slots for any
 * other constant stay 0. A named constant that is absent at run time is skipped through the caught
 * NoSuchFieldError, and its slot also stays 0.
 */
package com.bravador.ai.deeplink;

import com.bravador.ai.homewidget.HomeWidgetDeepLink;

public abstract class HomeWidgetDeepLinkSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$homewidget$HomeWidgetDeepLink;

    static {
        int[] map = new int[HomeWidgetDeepLink.values().length];
        try {
            map[HomeWidgetDeepLink.Usage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWidgetDeepLink.ImageGeneration.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWidgetDeepLink.UploadFile.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWidgetDeepLink.UploadImage.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$homewidget$HomeWidgetDeepLink = map;
    }
}
