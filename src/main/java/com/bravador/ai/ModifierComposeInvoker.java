/*
 * Restarts one of four sized icon composables with a stored subject, color, size and flag. invoke
 * ignores its own flags argument and recomputes the flag word from changed with the force bit set.
 * It then picks the composable by variant. Variants 0 to 2 receive subject as a Modifier, while
 * the default branch receives it as a String, so the constructor used must suit the variant.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatCompactModelSheetKt;
import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.ui.screens.member.MemberScreensKt;

import kotlin.Unit;

public final class ModifierComposeInvoker implements kotlin.jvm.functions.Function2 {
   public final int variant;
   /**
    * Either a Modifier or a String, and only the default branch reads it as a String. A mismatch
    * with variant fails with a ClassCastException at restart.
    */
   public final Object subject;
   public final long color;
   public final float size;
   public final boolean flag;
   public final int changed;

   /**
    * Takes the variant from the caller and stores a Modifier, so it suits variants 0 to 2.
    */
   public ModifierComposeInvoker(Modifier modifier, long color, float size, boolean flag, int changed, int variant) {
      this.variant = variant;
      this.subject = modifier;
      this.color = color;
      this.size = size;
      this.flag = flag;
      this.changed = changed;
   }

   /**
    * Fixes variant 3, which reaches the default branch, the only one that casts subject to String.
    */
   public ModifierComposeInvoker(String subject, boolean flag, long color, float size, int changed) {
      this.variant = 3;
      this.subject = subject;
      this.flag = flag;
      this.color = color;
      this.size = size;
      this.changed = changed;
   }

   /**
    * Fixes variant 1, the icon-surface branch, with the arguments taken in a different order.
    */
   public ModifierComposeInvoker(boolean flag, float size, long color, Modifier subject, int changed) {
      this.variant = 1;
      this.flag = flag;
      this.size = size;
      this.color = color;
      this.subject = subject;
      this.changed = changed;
   }

   @Override
   public Object invoke(Object composer, Object flags) {
      switch (this.variant) {
         case 0:
            int iconFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            AppDispatchers.renderSizedIcon(this.size, iconFlags, this.color, (Composer)composer, (Modifier)this.subject, this.flag);
            break;
         case 1:
            int surfaceFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            ChatComposables2.renderSizedIconSurface(this.size, surfaceFlags, this.color, (Composer)composer, (Modifier)this.subject, this.flag);
            break;
         case 2:
            int chevronFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            MemberScreensKt.UsageChevron(this.size, chevronFlags, this.color, (Composer)composer, (Modifier)this.subject, this.flag);
            break;
         // Any variant other than 0, 1 or 2 arrives here.
         default:
            int badgeFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            ChatCompactModelSheetKt.renderModelBadge((String)this.subject, this.flag, this.color, this.size, (Composer)composer, badgeFlags);
      }

      return Unit.INSTANCE;
   }
}
