/*
 * Keeps the arguments for HomeHistoryRowTitleKt.historyRowTitle so Compose can call it again with
 * a new Composer. The title, three booleans and modifier are forwarded in constructor order; the
 * second invoke argument is unused and Unit is returned.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class HomeSectionLambda implements kotlin.jvm.functions.Function2 {
   public final String title;

   public final boolean enabled;

   public final boolean selected;

   public final boolean expanded;

   public final Modifier modifier;

   public final int changedFlags;

   public HomeSectionLambda(String title, boolean enabled, boolean selected, boolean expanded, Modifier modifier, int changedFlags) {
      this.title = title;
      this.enabled = enabled;
      this.selected = selected;
      this.expanded = expanded;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      Composer composer = (Composer) p1;
      // Only a local copy gets the value 1 OR'd in; changedFlags stays as constructed, so each
      // rerun starts from the same word.
      int changedValue = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      HomeHistoryRowTitleKt.historyRowTitle(this.title, this.enabled, this.selected, this.expanded, this.modifier, composer, changedValue);
      return kotlin.Unit.INSTANCE;
   }
}
