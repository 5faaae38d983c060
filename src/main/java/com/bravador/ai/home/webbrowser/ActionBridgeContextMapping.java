/*
 * Builds a table from BravadorActionBridgeContext ordinals to small case numbers, with Portal
 * mapped to 1 and Browser to 2, so a switch can branch on the table value. Any ordinal not
 * assigned stays 0.
 */
package com.bravador.ai.home.webbrowser;

public abstract class ActionBridgeContextMapping {
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$BravadorActionBridgeContext;

    static {
        // The array is sized to the enum's length at run time, so indexing by any current
        // constant's ordinal stays in bounds.
        int[] mapping = new int[BravadorActionBridgeContext.values().length];
        try {
            // Each entry has its own try block, so if one constant is absent at run time the other
            // entry is still filled.
            mapping[BravadorActionBridgeContext.Portal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BravadorActionBridgeContext.Browser.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$webbrowser$BravadorActionBridgeContext = mapping;
    }
}
