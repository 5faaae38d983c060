/*
 * Runs a sidebar callback, logging a click through PageTracker first for some kinds. Kind 0 logs
 * sidebar.profile, 3 logs sidebar.search, 4 logs sidebar.new_chat and 5 logs
 * sidebar.coupon_referral. Every case then invokes the action exactly once and returns Unit.
 */
package com.bravador.ai.home;

import com.bravador.ai.analyze.PageTracker;

public final class SidebarClickAction implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final kotlin.jvm.functions.Function0 action;

   public SidebarClickAction(kotlin.jvm.functions.Function0 action, int kind) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public Object invoke() {
      // Kinds 1, 2 and any unknown kind only run the action. The others track first (trackClick with its
      // defaults written out: javac can't see the Kotlin synthetic trackClick$default).
      switch (kind) {
         case 0:
            // Tracking comes before the action, so an exception from trackClick keeps the action
            // from running.
            PageTracker.INSTANCE.trackClick("sidebar.profile", null, kotlin.collections.MapsKt.emptyMap());
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 1:
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 2:
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 3:
            PageTracker.INSTANCE.trackClick("sidebar.search", null, kotlin.collections.MapsKt.emptyMap());
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 4:
            PageTracker.INSTANCE.trackClick("sidebar.new_chat", null, kotlin.collections.MapsKt.emptyMap());
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 5:
            // This is the only case that passes a second argument, "referral.activity", where the
            // others pass null.
            PageTracker.INSTANCE.trackClick("sidebar.coupon_referral", "referral.activity", kotlin.collections.MapsKt.emptyMap());
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         default:
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
      }
   }
}
