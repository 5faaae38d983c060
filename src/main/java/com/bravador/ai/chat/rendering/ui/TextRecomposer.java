/*
 * Restart lambda for MessageContentRenderer.render that calls it again with the captured list
 * entry, text info, callbacks and content slot, forcing the restarted call to run. Each kind makes
 * the same call.
 */
package com.bravador.ai.chat.rendering.ui;

import render.AppUpgradeCheckSuccess;
import chat.render.ChatListEntry;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class TextRecomposer implements ComposableSlot {
	
    public final int kind;

    public final ChatListEntry entry;

    public final AppUpgradeCheckSuccess textInfo;

    public final ChatMessageListEntryCallbacks callbacks;

    public final ComposableSlot content;

    public final int changedFlags;

    /**
     * The fifth argument is the changed-flag word and the sixth is the kind.
     */
    public TextRecomposer(ChatListEntry row, AppUpgradeCheckSuccess textInfo, ChatMessageListEntryCallbacks callbacks, ComposableSlot slot, int n, int n2) {
    	kind = n2;
    	this.entry = row;
        this.textInfo = textInfo;
        this.callbacks = callbacks;
        this.content = slot;
        this.changedFlags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
    	switch (kind) {
      	default: {
      	  Composer composer = (Composer)object;
          // ORing in 1 sets the force bit so render runs again instead of skipping on unchanged
          // flags.
          int n3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
          MessageContentRenderer.render(entry, textInfo, callbacks, content, composer, n3);
          return Unit.INSTANCE;
      	}
      case 0: {
        Composer composer = (Composer)object;
        int n3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        MessageContentRenderer.render(entry, textInfo, callbacks, content, composer, n3);
        return Unit.INSTANCE;
      }
    	}
    }
}
