/*
 * Packages the arguments of one of two drawer composables so Compose can call it again later with
 * a fresh Composer. The constructor taking DailySignInSettingsState sets mode 0, and invoke then
 * renders ChromeActions.HomeDrawerBenefitsCard. The one taking HomeWebBrowserMagicSort sets mode
 * 1, and invoke then renders HomeWebBrowserScriptSheetsKt.magicPlazaPage. Both modes share the
 * same untyped slot fields, so what a slot holds depends on mode and invoke casts it back to
 * match. Every field is final and set once, so an instance always redraws with the same arguments.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicSort;
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;
import com.bravador.ai.settings.DailySignInSettingsState;

import java.util.List;

public final class HomeDrawerLambda implements kotlin.jvm.functions.Function2 {
   /**
    * 0 selects the benefits card and 1 the magic plaza page; invoke treats any value other than 0
    * as the page.
    */
   public final int mode;

   public final String title;

   /**
    * The slots first through eighth are typed Object or kotlin.Function because their meaning
    * changes with mode. For example, first is the settings state in mode 0 and the sort in mode 1,
    * and seventh is a Modifier in mode 0 but a Function1 in mode 1.
    */
   public final Object first;

   public final Object second;

   public final boolean primaryFlag;

   public final boolean secondaryFlag;

   public final Object third;

   public final Object fourth;

   public final kotlin.Function fifth;

   public final kotlin.Function sixth;

   public final Object seventh;

   public final Object eighth;

   /**
    * onFirst and onSecond are the two Function0 values both modes share: the sign-in and feedback
    * callbacks in mode 0, and the back and find-websites callbacks in mode 1.
    */
   public final kotlin.jvm.functions.Function0 onFirst;

   public final kotlin.jvm.functions.Function0 onSecond;

   /**
    * Two words of Compose change flags, stored as passed in and adjusted only on a local copy
    * inside invoke.
    */
   public final int changedFlags;

   public final int changedFlags2;

   /**
    * Stores each page argument in the slot that the default branch of invoke reads it back from.
    * The slot order follows magicPlazaPage's parameter order, so changing one side means changing
    * the other.
    */
   public HomeDrawerLambda(String title, HomeWebBrowserMagicSort magicSort, List magicPlazaItems, boolean primaryFlag, boolean secondaryFlag, String third, String fourth, kotlin.jvm.functions.Function1 onMagicSortChange, kotlin.jvm.functions.Function1 onOpenCardUrl, kotlin.jvm.functions.Function1 onCopyText, kotlin.jvm.functions.Function1 onOpenMagicUrl, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onFindCardsWebsites, int changedFlags, int changedFlags2) {
      this.mode = 1;
      this.title = title;
      this.first = magicSort;
      this.second = magicPlazaItems;
      this.primaryFlag = primaryFlag;
      this.secondaryFlag = secondaryFlag;
      this.third = third;
      this.fourth = fourth;
      this.fifth = onMagicSortChange;
      this.sixth = onOpenCardUrl;
      this.seventh = onCopyText;
      this.eighth = onOpenMagicUrl;
      this.onFirst = onBack;
      this.onSecond = onFindCardsWebsites;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // p1 is the Composer and p2 is never read; the result is always Unit.
      switch (mode) {
         case 0: {
            DailySignInSettingsState settings = (DailySignInSettingsState) this.first;
            kotlin.jvm.functions.Function0 secondAction = (kotlin.jvm.functions.Function0) this.second;
            kotlin.jvm.functions.Function0 thirdAction = (kotlin.jvm.functions.Function0) this.third;
            kotlin.jvm.functions.Function0 fourthAction = (kotlin.jvm.functions.Function0) this.fourth;
            kotlin.jvm.functions.Function0 fifthAction = (kotlin.jvm.functions.Function0) this.fifth;
            Modifier modifier = (Modifier) this.seventh;
            MutableState pendingPassFlowState = (MutableState) this.eighth;
            kotlin.jvm.functions.Function0 sixthAction = (kotlin.jvm.functions.Function0) this.sixth;
            Composer composer = (Composer) p1;
            // Only the first flags word gets the value 1 OR'd in before updateChangedFlags; the
            // second word goes through updateChangedFlags without it.
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
            // The argument order differs from slot order: onFirst and onSecond come third and
            // fourth, and sixth (onPendingCardsClick) is passed after secondaryFlag, following the
            // mode-0 constructor's parameter list.
            ChromeActions.HomeDrawerBenefitsCard(this.title, settings, this.onFirst, this.onSecond, secondAction, thirdAction, fourthAction, fifthAction, modifier, this.primaryFlag, pendingPassFlowState, this.secondaryFlag, sixthAction, composer, flags, flags2);
            break;
         }
         default: {
            HomeWebBrowserMagicSort magicSort = (HomeWebBrowserMagicSort) this.first;
            List magicPlazaItems = (List) this.second;
            String thirdText = (String) this.third;
            String fourthText = (String) this.fourth;
            kotlin.jvm.functions.Function1 onMagicSortChange = (kotlin.jvm.functions.Function1) this.fifth;
            kotlin.jvm.functions.Function1 onOpenCardUrl = (kotlin.jvm.functions.Function1) this.sixth;
            kotlin.jvm.functions.Function1 onCopyText = (kotlin.jvm.functions.Function1) this.seventh;
            kotlin.jvm.functions.Function1 onOpenMagicUrl = (kotlin.jvm.functions.Function1) this.eighth;
            Composer composer = (Composer) p1;
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
            HomeWebBrowserScriptSheetsKt.magicPlazaPage(this.title, magicSort, magicPlazaItems, this.primaryFlag, this.secondaryFlag, thirdText, fourthText, onMagicSortChange, onOpenCardUrl, onCopyText, onOpenMagicUrl, this.onFirst, this.onSecond, composer, flags, flags2);
            break;
         }
      }

      return kotlin.Unit.INSTANCE;
   }

   /**
    * Fills the slots out of parameter order: onSignIn goes into onFirst, onNewBadge into second,
    * and onPendingCardsClick into sixth. Case 0 of invoke relies on exactly this placement; a
    * value put in the wrong slot fails its cast when the lambda runs.
    */
   public HomeDrawerLambda(String title, DailySignInSettingsState settings, kotlin.jvm.functions.Function0 onSignIn, kotlin.jvm.functions.Function0 onFeedback, kotlin.jvm.functions.Function0 onNewBadge, kotlin.jvm.functions.Function0 onHelp, kotlin.jvm.functions.Function0 onActivity, kotlin.jvm.functions.Function0 onGiftCardPass, Modifier modifier, boolean primaryFlag, MutableState pendingPassFlowState, boolean secondaryFlag, kotlin.jvm.functions.Function0 onPendingCardsClick, int changedFlags, int changedFlags2) {
      this.mode = 0;
      this.title = title;
      this.first = settings;
      this.onFirst = onSignIn;
      this.onSecond = onFeedback;
      this.second = onNewBadge;
      this.third = onHelp;
      this.fourth = onActivity;
      this.fifth = onGiftCardPass;
      this.seventh = modifier;
      this.primaryFlag = primaryFlag;
      this.eighth = pendingPassFlowState;
      this.secondaryFlag = secondaryFlag;
      this.sixth = onPendingCardsClick;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
   }
}
