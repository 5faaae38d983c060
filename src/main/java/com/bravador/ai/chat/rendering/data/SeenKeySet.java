/*
 * Holder for one insertion-ordered LinkedHashSet; the field is final, its contents mutable.
 */
package com.bravador.ai.chat.rendering.data;

import java.util.LinkedHashSet;

public final class SeenKeySet {
    public final LinkedHashSet keys = new LinkedHashSet();
}
