/*
 * Translates HomeWebBrowserPinchDestination ordinals into case numbers, 1 for None, 2 for Magic
 * and 3 for Chat. A constant absent at run time keeps slot 0.
 */
package com.bravador.ai.home;

public abstract class HomeWebBrowserPinchDestinationSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$home$HomeWebBrowserPinchDestination;

    static {
        int[] map = new int[HomeWebBrowserPinchDestination.values().length];
        try {
            map[HomeWebBrowserPinchDestination.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWebBrowserPinchDestination.Magic.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[HomeWebBrowserPinchDestination.Chat.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$HomeWebBrowserPinchDestination = map;
    }
}
