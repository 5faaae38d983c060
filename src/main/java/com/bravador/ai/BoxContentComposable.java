/*
 * Holds every argument of one AppUiUtils.navigationBar call so that the call can be replayed later
 * from a callback that takes a composer and a flags value. The constructor captures the box scope,
 * the navigation state, layout values and six action callbacks. invoke casts the composer,
 * recomputes both changed-flag words through Compose's RecomposeScopeImplKt.updateChangedFlags and
 * forwards everything unchanged, then returns Unit.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class BoxContentComposable implements navigation.ComposableSlot {
   public final BoxScope scope;
   public final int flags;
   public final WebBrowserNavigationState content;
   public final int width;
   public final boolean enabled;
   public final boolean visible;
   public final float alpha;
   public final navigation.ActionCallback action1;
   public final navigation.ActionCallback action2;
   public final navigation.ActionCallback action3;
   public final navigation.ActionCallback action4;
   public final navigation.ActionCallback action5;
   public final navigation.ActionCallback action6;
   /**
    * changedFlags and changedFlags1 are the two change bitmasks recorded when the instance was
    * built, and invoke derives fresh words from them instead of using the value it receives.
    */
   public final int changedFlags;
   public final int changedFlags1;

   public BoxContentComposable(BoxScope scope, int flags, WebBrowserNavigationState content, int width, boolean enabled, boolean visible, float alpha, navigation.ActionCallback action1, navigation.ActionCallback action2, navigation.ActionCallback action3, navigation.ActionCallback action4, navigation.ActionCallback action5, navigation.ActionCallback action6, int changedFlags, int changedFlags1) {
      this.scope = scope;
      this.flags = flags;
      this.content = content;
      this.width = width;
      this.enabled = enabled;
      this.visible = visible;
      this.alpha = alpha;
      this.action1 = action1;
      this.action2 = action2;
      this.action3 = action3;
      this.action4 = action4;
      this.action5 = action5;
      this.action6 = action6;
      this.changedFlags = changedFlags;
      this.changedFlags1 = changedFlags1;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The first argument must be a Composer; the second is only unboxed, so a null or
      // non-Integer value throws before navigationBar is reached.
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 is set on the first word before updating, which marks the replay as forced so
      // navigationBar does not skip on unchanged parameters; the second word is updated exactly as
      // stored.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
      int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
      // Arguments go to navigationBar in constructor order, with the composer and both updated
      // flag words appended at the end.
      AppUiUtils.navigationBar(scope, flags, content, width, enabled, visible, alpha, action1, action2, action3, action4, action5, action6, composer, updatedFlags, updatedFlags1);
      return Unit.INSTANCE;
   }
}
