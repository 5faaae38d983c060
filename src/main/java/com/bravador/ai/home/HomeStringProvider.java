/*
 * Exposes ChatComposerHelper.surfaceDark, read once when this class loads.
 */
package com.bravador.ai.home;

import com.bravador.ai.chat.ChatComposerHelper;

public abstract class HomeStringProvider {
    public static final String value = ChatComposerHelper.surfaceDark;

    public static String getValue() {
        return value;
    }
}
