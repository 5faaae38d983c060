/*
 * Empty interface. The selection dialog hands its instance to the link-creation action.
 */
package com.bravador.ai.chat.share;

public interface ChatShareListener {
}
