/*
 * Shared FontWeight constants for weights 400 and 350, built once when the class loads.
 */
package com.bravador.ai;

import androidx.compose.ui.text.font.FontWeight;

public abstract class FontWeights {

    public static final FontWeight weight400 = new FontWeight(400);

    public static final FontWeight weight350 = new FontWeight(350);

    static {
        new FontWeight(450);
        new FontWeight(400);
        new FontWeight(500);
    }
}
