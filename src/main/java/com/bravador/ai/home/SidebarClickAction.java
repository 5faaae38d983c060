package com.bravador.ai.home;

import com.bravador.ai.analyze.PageTracker;

/**
 * Wraps a click handler. Some kinds record an analytics click before the wrapped action runs.
 */
public final class SidebarClickAction implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final kotlin.jvm.functions.Function0 action;

   public SidebarClickAction(kotlin.jvm.functions.Function0 action, int kind) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public Object invoke() {
      // Kinds 1, 2 and any unknown kind only run the action. The others track first.
      switch (kind) {
         case 0:
            PageTracker.trackClick(PageTracker.INSTANCE, "sidebar.profile", null, null, 6);
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 1:
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 2:
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 3:
            PageTracker.trackClick(PageTracker.INSTANCE, "sidebar.search", null, null, 6);
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 4:
            PageTracker.trackClick(PageTracker.INSTANCE, "sidebar.new_chat", null, null, 6);
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         case 5:
            // Only this kind passes a second tracking argument.
            PageTracker.trackClick(PageTracker.INSTANCE, "sidebar.coupon_referral", "referral.activity", null, 4);
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
         default:
            this.action.invoke();
            return kotlin.Unit.INSTANCE;
      }
   }
}
