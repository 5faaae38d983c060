/*
 * Builds, once at class load, an array indexed by HomeV2PrimaryControl ordinal that gives the case
 * label for Send, Stop, Voice and Submitting.
 */
package com.bravador.ai.homev2.input;

// Maps HomeV2PrimaryControl ordinals to switch case labels
public abstract class PrimaryControlSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$homev2$input$HomeV2PrimaryControl;

    static {
        // Entries for constants not listed stay 0, which matches none of the labels 1 to 4.
        int[] is = new int[HomeV2PrimaryControl.values().length];
        // Each lookup is wrapped so that a missing enum constant leaves its slot at 0 instead of
        // failing class initialisation.
        try {
            is[HomeV2PrimaryControl.Send.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeV2PrimaryControl.Stop.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeV2PrimaryControl.Voice.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeV2PrimaryControl.Submitting.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$homev2$input$HomeV2PrimaryControl = is;
    }
}
