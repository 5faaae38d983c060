/*
 * Captures a coroutine scope, a mutable state, an artifact viewer state, an Android context and a
 * further action, and on invocation passes them all to ChatComposables.handleArtifactAction. Every
 * variant value, including unknown ones, leads to the same call with the same arguments, so the
 * variant does not change what happens here. The block then returns Unit, and any further work is
 * left to handleArtifactAction.
 */
package com.bravador.ai.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ContextActionBlock implements navigation.ActionCallback {
   public final int variant;

   public final navigation.ActionCallback action;

   public final CoroutineScope scope;

   public final MutableState state;

   public final AndroidAgentArtifactViewerState handler;

   public final Context context;

   public ContextActionBlock(
      navigation.ActionCallback action,
      CoroutineScope scope,
      MutableState state,
      AndroidAgentArtifactViewerState handler,
      Context context,
      int variant
   ) {
      this.variant = variant;
      this.action = action;
      this.scope = scope;
      this.state = state;
      this.handler = handler;
      this.context = context;
   }

   @Override
   public Object invoke() {
      switch (this.variant) {
         case 0:
            ChatComposables.handleArtifactAction(this.scope, this.state, this.handler, this.context, this.action);
            break;
         case 1:
            ChatComposables.handleArtifactAction(this.scope, this.state, this.handler, this.context, this.action);
            break;
         case 2:
            ChatComposables.handleArtifactAction(this.scope, this.state, this.handler, this.context, this.action);
            break;
         default:
            ChatComposables.handleArtifactAction(this.scope, this.state, this.handler, this.context, this.action);
      }

      return Unit.INSTANCE;
   }
}
