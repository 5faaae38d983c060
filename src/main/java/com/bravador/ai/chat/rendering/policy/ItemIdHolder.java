/*
 * Mutable holder for one Long item id, null until assigned.
 */
package com.bravador.ai.chat.rendering.policy;

public final class ItemIdHolder {

    public Long itemId;
}
