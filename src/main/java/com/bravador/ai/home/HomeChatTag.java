/*
 * Republishes ChatComposerHelper.TAG as the constant tag and declares nothing else.
 */
package com.bravador.ai.home;

import com.bravador.ai.chat.ChatComposerHelper;

public abstract class HomeChatTag {
   public static final String tag = ChatComposerHelper.TAG;
}
