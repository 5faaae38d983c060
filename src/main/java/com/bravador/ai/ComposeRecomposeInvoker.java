/*
 * Restarts one of three icon composables with a stored color. invoke ignores its flags argument,
 * passes color, the Composer and updateChangedFlags(changed | 1) to the chosen composable, and
 * returns Unit. Variants 0 and 1 each pick one composable, and every other value takes the default
 * branch.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatCompactModelSheetKt;
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;

import kotlin.Unit;

public final class ComposeRecomposeInvoker implements kotlin.jvm.functions.Function2 {
   public final int variant;
   /**
    * Packed color value, forwarded as-is to whichever composable runs.
    */
   public final long color;
   public final int changed;

   public ComposeRecomposeInvoker(long color, int changed, int variant) {
      this.variant = variant;
      this.color = color;
      this.changed = changed;
   }

   @Override
   public Object invoke(Object composer, Object flags) {
      int variant = this.variant;
      switch (variant) {
         case 0:
            int iconFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            AppDispatchers.renderIconBadge(this.color, (Composer)composer, iconFlags);
            break;
         case 1:
            int checkFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            ChatCompactModelSheetKt.renderModelCheck(this.color, (Composer)composer, checkFlags);
            break;
         // Any variant other than 0 or 1 lands here.
         default:
            int peopleFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            HomeWebBrowserScriptSheetsKt.magicPeopleIcon(this.color, (Composer)composer, peopleFlags);
      }

      return Unit.INSTANCE;
   }
}
