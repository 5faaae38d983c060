/*
 * Holder for one insertion-ordered LinkedHashMap; the field is final, its contents mutable.
 */
package com.bravador.ai.chat.rendering.data;

import java.util.LinkedHashMap;

public final class MessageIndexMap {
    public final LinkedHashMap entries = new LinkedHashMap();
}
