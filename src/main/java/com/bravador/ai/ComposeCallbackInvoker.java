/*
 * Restarts one of twelve composables when Compose runs a recomposition scope again. invoke
 * receives the Composer and reads variant. It casts the two stored objects to the parameter types
 * that composable expects and calls it with the two stored booleans and a recomputed flag word.
 * The four constructors fill the same fields but take their arguments in different orders, and one
 * of them fixes the variant for the read-aloud button. Nothing is reassigned after construction,
 * so every restart replays the same arguments.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatComposerModeSegment;
import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatImageTemplateDetailAction;
import com.bravador.ai.chat.ChatImageTemplatePanel;
import com.bravador.ai.chat.ChatReadAloudPhase;
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;
import com.bravador.ai.homev2.contracts.HomeV2InputMode;
import com.bravador.ai.homev2.input.HomeV2InputChromeKt;
import com.bravador.ai.homev2.input.HomeV2SuggestionContentHostKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;

// Recomposition callback shared by several composables; the variant selects which one is restarted.
public final class ComposeCallbackInvoker implements kotlin.jvm.functions.Function2 {
   /**
    * Selects the branch in invoke: 0 to 10 each name one composable, and any other value falls to
    * the suggestion host. It must agree with the types stored in primary and secondary, because a
    * mismatch only shows up as a ClassCastException when the scope is restarted.
    */
   public final int variant;
   /**
    * The composable's main object argument. Depending on variant it is an icon, an enum value, a
    * Modifier, a List, a String or a function.
    */
   public final Object primary;
   /**
    * Passed through unchanged. In variant 6 it comes before primary, and in variants 1, 5 and the
    * default branch both flags lead the argument list.
    */
   public final boolean firstFlag;
   public final Object secondary;
   /**
    * In variants 8 to 10 this flag is passed after secondary rather than straight after firstFlag.
    */
   public final boolean secondFlag;
   /**
    * The changed bits captured when the composable first ran. They are reused, not updated, on
    * every restart.
    */
   public final int changed;

   /**
    * The only constructor whose secondary is not typed as a function, so it is the one that can
    * store the Modifier or String that variants 8, 9 and 10 read from secondary.
    */
   public ComposeCallbackInvoker(Object primary, boolean firstFlag, Object secondary, boolean secondFlag, int changed, int variant) {
      this.variant = variant;
      this.primary = primary;
      this.firstFlag = firstFlag;
      this.secondary = secondary;
      this.secondFlag = secondFlag;
      this.changed = changed;
   }

   /**
    * Stores the same fields as the first constructor but requires secondary to be a Kotlin
    * function.
    */
   public ComposeCallbackInvoker(Object primary, boolean firstFlag, boolean secondFlag, Function secondary, int changed, int variant) {
      this.variant = variant;
      this.primary = primary;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.secondary = secondary;
      this.changed = changed;
   }

   /**
    * Fixes variant 6 and types primary as the read-aloud phase, matching the order in which
    * renderReadAloudButton takes its arguments.
    */
   public ComposeCallbackInvoker(boolean firstFlag, ChatReadAloudPhase primary, boolean secondFlag, kotlin.jvm.functions.Function0 secondary, int changed) {
      this.variant = 6;
      this.firstFlag = firstFlag;
      this.primary = primary;
      this.secondFlag = secondFlag;
      this.secondary = secondary;
      this.changed = changed;
   }

   /**
    * Takes both flags first, the order used by the composables in variants 1, 5 and the default
    * branch.
    */
   public ComposeCallbackInvoker(boolean firstFlag, boolean secondFlag, Object primary, Function secondary, int changed, int variant) {
      this.variant = variant;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.primary = primary;
      this.secondary = secondary;
      this.changed = changed;
   }

   /**
    * The flags argument is ignored, and each branch derives its flag word from changed instead.
    * Setting bit 0 with | 1 is Compose's force bit, so the restarted composable runs its body
    * instead of skipping. The method returns Unit because the scope expects no result.
    */
   @Override
   public Object invoke(Object composer, Object flags) {
      switch (this.variant) {
         case 0:
            HomeWebBrowserCurrentPageComponents.HomeWebBrowserCurrentPageMenuSwitchRow(
               (HomeWebBrowserCurrentPageIcon)this.primary,
               this.firstFlag,
               this.secondFlag,
               (kotlin.jvm.functions.Function1)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         // Here and in variant 5 the function argument lives in primary rather than secondary.
         case 1:
            AppDispatchers.renderToggleAction(
               this.firstFlag,
               this.secondFlag,
               (kotlin.jvm.functions.Function0)this.primary,
               (kotlin.jvm.functions.Function1)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 2:
            AppDispatchers.renderModifiedContent(
               (Modifier)this.primary,
               this.firstFlag,
               this.secondFlag,
               (kotlin.jvm.functions.Function3)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 3:
            ChatImageTemplatePanel.ChatImageTemplateDetailActionButton(
               (ChatImageTemplateDetailAction)this.primary,
               this.firstFlag,
               this.secondFlag,
               (kotlin.jvm.functions.Function0)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 4:
            ChatComposables2.renderChipList(
               (List)this.primary,
               this.firstFlag,
               this.secondFlag,
               (kotlin.jvm.functions.Function1)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 5:
            ChatComposables2.renderActionPair(
               this.firstFlag,
               this.secondFlag,
               (kotlin.jvm.functions.Function0)this.primary,
               (kotlin.jvm.functions.Function0)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 6:
            ChatComposables2.renderReadAloudButton(
               this.firstFlag,
               (ChatReadAloudPhase)this.primary,
               this.secondFlag,
               (kotlin.jvm.functions.Function0)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 7:
            ChatComposables2.renderComposerModeSegment(
               (ChatComposerModeSegment)this.primary,
               this.firstFlag,
               this.secondFlag,
               (kotlin.jvm.functions.Function0)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         // Variants 8 to 10 read a Modifier or a String from secondary, so they need the
         // constructor that accepts any object there.
         case 8:
            ChatComposables2.renderLabelChip(
               (String)this.primary,
               this.firstFlag,
               (Modifier)this.secondary,
               this.secondFlag,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 9:
            HomeWebBrowserScriptSheetsKt.ScriptDetailActionLabel(
               (String)this.primary,
               this.firstFlag,
               (String)this.secondary,
               this.secondFlag,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         case 10:
            HomeV2InputChromeKt.HomeV2ModeSurfaces(
               (HomeV2InputMode)this.primary,
               this.firstFlag,
               (Modifier)this.secondary,
               this.secondFlag,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
            break;
         // Reached for variant 11 and for any other value, negative ones included. primary must
         // then be a Modifier and secondary a two-argument function.
         default:
            HomeV2SuggestionContentHostKt.SuggestionContentHost(
               this.firstFlag,
               this.secondFlag,
               (Modifier)this.primary,
               (kotlin.jvm.functions.Function2)this.secondary,
               (Composer)composer,
               RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
            );
      }

      return Unit.INSTANCE;
   }
}
