/*
 * Holds one LinkedHashMap that keeps its keys in first-insertion order.
 */
package com.bravador.ai.chat.rendering.ui;

import java.util.LinkedHashMap;

public final class MutableMapHolder {
    public final LinkedHashMap entries = new LinkedHashMap<>();
}
