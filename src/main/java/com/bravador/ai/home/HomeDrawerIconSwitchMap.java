/*
 * Maps each HomeDrawerBenefitIcon ordinal to a case number when the class loads: CouponReferral 1,
 * Membership 2, StudentVerification 3, DesktopPet 4, MultiChat 5, Savings 6, DailySignIn 7, More
 * 8. Each write sits in its own try, so a constant missing at run time leaves only its own slot at
 * 0 and the rest still fill in.
 */
package com.bravador.ai.home;

public abstract class HomeDrawerIconSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$home$HomeDrawerBenefitIcon;

   static {
      // There is one slot per constant, so a constant not listed below also reads 0.
      int[] iconMap = new int[HomeDrawerBenefitIcon.values().length];
      try {
         iconMap[HomeDrawerBenefitIcon.CouponReferral.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         iconMap[HomeDrawerBenefitIcon.Membership.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         iconMap[HomeDrawerBenefitIcon.StudentVerification.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         iconMap[HomeDrawerBenefitIcon.DesktopPet.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         iconMap[HomeDrawerBenefitIcon.MultiChat.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         iconMap[HomeDrawerBenefitIcon.Savings.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         iconMap[HomeDrawerBenefitIcon.DailySignIn.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         iconMap[HomeDrawerBenefitIcon.More.ordinal()] = 8;
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$bravador$ai$home$HomeDrawerBenefitIcon = iconMap;
   }
}
