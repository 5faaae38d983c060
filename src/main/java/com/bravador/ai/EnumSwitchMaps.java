/*
 * Builds, once at class initialization, one int table per enum so that switch statements over
 * those enums can dispatch on a small dense case number instead of on the constant itself. Each
 * table is sized by the enum's values() length and indexed by a constant's ordinal(). A listed
 * constant gets its 1-based case label, and any other slot stays 0, which selects the default
 * branch. Every store sits in its own try, so a constant absent from the loaded enum costs only
 * that one slot. Each published table is filled completely before it is stored in its field, and
 * class initialization finishes before other code can read the fields.
 */
package com.bravador.ai;

import com.bravador.ai.feedback.FeedbackEntryMode;
import com.bravador.ai.home.AppIconOption;
import com.bravador.ai.home.HomeHistorySection;
import com.bravador.ai.home.HomeLchCouponClaimAction;
import com.bravador.ai.home.HomeTab;
import com.bravador.ai.settings.DailySignInSettingsPhase;
import com.bravador.ai.settings.SettingsAboutPrimaryEntry;
import com.bravador.ai.settings.SettingsBackAction;
import com.bravador.ai.settings.SettingsEditProfileSupplementalEntry;
import com.bravador.ai.settings.SettingsMainEntry;
import com.bravador.ai.webview.HomeWebBrowserAllowedNavigationHandling;

/**
 * Ordinal-to-case lookup tables used by switch statements over enums.
 * A missing constant at runtime is tolerated and simply leaves its slot at 0.
 */
public abstract class EnumSwitchMaps {
    /**
     * Case labels for StartupDestination: PrivacyConsent 1, Loading 2, Login 3, Home 4; a lookup
     * for any other constant of that enum reads 0.
     */
    public static final int[] $SwitchMap$com$bravador$ai$StartupDestination;
    /**
     * Two labels: RevealLogin maps to 1 and SubmitCoupon to 2, so any other constant of the enum
     * falls to the default case.
     */
    public static final int[] $SwitchMap$com$bravador$ai$home$HomeLchCouponClaimAction;
    /**
     * AllowDefault yields 1 and ReloadMainFrame 2; the array length follows the enum's constant
     * count, not the number of listed cases.
     */
    public static final int[] $SwitchMap$com$bravador$ai$webview$HomeWebBrowserAllowedNavigationHandling;
    /**
     * Labels 1 to 4 follow the order Pinned, Today, ThisWeek, Earlier as written in the
     * initializer, not the enum's declaration order; the ordinal only picks which slot holds the
     * label.
     */
    public static final int[] $SwitchMap$com$bravador$ai$home$HomeHistorySection;
    /**
     * Close, FeedbackList, MemberParent and Main receive 1 through 4, in that order.
     */
    public static final int[] $SwitchMap$com$bravador$ai$settings$SettingsBackAction;
    /**
     * Only Error (1) and Available (2) carry labels; every other phase the enum may declare reads
     * 0.
     */
    public static final int[] $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase;
    /**
     * Sixteen labels, Main at 1 through Debug at 16, in the order of the stores below.
     */
    public static final int[] $SwitchMap$com$bravador$ai$SettingsProfilePage;
    /**
     * Wish 1, Suggestion 2, Report 3.
     */
    public static final int[] $SwitchMap$com$bravador$ai$feedback$FeedbackEntryMode;
    /**
     * Nineteen labels, DailySignIn at 1 through About at 19, assigned in the order of the stores
     * below.
     */
    public static final int[] $SwitchMap$com$bravador$ai$settings$SettingsMainEntry;
    /**
     * Four labels, 1 to 4, in the order the initializer writes them, starting with PhoneNumber and
     * ending with DeleteAccount.
     */
    public static final int[] $SwitchMap$com$bravador$ai$settings$SettingsEditProfileSupplementalEntry;
    /**
     * Primary 1, Orange 2.
     */
    public static final int[] $SwitchMap$com$bravador$ai$home$AppIconOption;
    /**
     * A single label: Website is 1, so a switch over this enum has one real case plus the default.
     */
    public static final int[] $SwitchMap$com$bravador$ai$settings$SettingsAboutPrimaryEntry;
    /**
     * Forty-four labels, Wallet at 1 through Suggestion at 44, the largest table in this class.
     */
    public static final int[] $SwitchMap$com$bravador$ai$SettingsRowIconKind;

    static {
        // A new int[] starts all zero, which is why 0 can mean "no case"; sizing by
        // values().length makes every ordinal of the loaded enum a valid index, so no store can go
        // out of bounds.
        int[] startupDestinations = new int[StartupDestination.values().length];
        // If the loaded StartupDestination does not declare PrivacyConsent, reading the constant
        // fails at link time with NoSuchFieldError; catching it around this one store keeps the
        // later labels and leaves this slot at 0.
        try {
            // Worked example: if PrivacyConsent had ordinal 2, this writes 1 into slot 2, and a
            // switch on PrivacyConsent then reads 1 and takes its first case.
            startupDestinations[StartupDestination.PrivacyConsent.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            startupDestinations[StartupDestination.Loading.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            startupDestinations[StartupDestination.Login.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            startupDestinations[StartupDestination.Home.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // The local array reaches the final field only after all four guarded stores, so the field
        // never holds a partly filled table.
        $SwitchMap$com$bravador$ai$StartupDestination = startupDestinations;

        // Same pattern: a zeroed array sized by the enum, then one guarded store per label.
        int[] couponClaimActions = new int[HomeLchCouponClaimAction.values().length];
        try {
            // Ordinals are unique within an enum, so this store and the next always hit different
            // slots and never overwrite each other.
            couponClaimActions[HomeLchCouponClaimAction.RevealLogin.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            couponClaimActions[HomeLchCouponClaimAction.SubmitCoupon.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // From here on a switch over HomeLchCouponClaimAction reads 1 or 2, or 0 for any unlisted
        // constant.
        $SwitchMap$com$bravador$ai$home$HomeLchCouponClaimAction = couponClaimActions;

        // Allocation uses the enum's full length, so a constant without a case still has a slot,
        // holding 0.
        int[] navigationHandlings = new int[HomeWebBrowserAllowedNavigationHandling.values().length];
        try {
            navigationHandlings[HomeWebBrowserAllowedNavigationHandling.AllowDefault.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            navigationHandlings[HomeWebBrowserAllowedNavigationHandling.ReloadMainFrame.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the two-label navigation table.
        $SwitchMap$com$bravador$ai$webview$HomeWebBrowserAllowedNavigationHandling = navigationHandlings;

        // Four guarded stores follow; any that fails leaves only its own section at 0 while the
        // other three keep their labels.
        int[] historySections = new int[HomeHistorySection.values().length];
        try {
            historySections[HomeHistorySection.Pinned.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            historySections[HomeHistorySection.Today.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            historySections[HomeHistorySection.ThisWeek.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            historySections[HomeHistorySection.Earlier.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // Published only after Earlier's store, the last of the four.
        $SwitchMap$com$bravador$ai$home$HomeHistorySection = historySections;

        // Sized by SettingsBackAction.values().length, independent of how many back actions have
        // labels.
        int[] backActions = new int[SettingsBackAction.values().length];
        try {
            backActions[SettingsBackAction.Close.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            backActions[SettingsBackAction.FeedbackList.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            backActions[SettingsBackAction.MemberParent.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            backActions[SettingsBackAction.Main.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the back-action table with labels 1 to 4.
        $SwitchMap$com$bravador$ai$settings$SettingsBackAction = backActions;

        // Phases not written below stay 0 and therefore take the default branch of any switch
        // using this table.
        int[] signInPhases = new int[DailySignInSettingsPhase.values().length];
        try {
            signInPhases[DailySignInSettingsPhase.Error.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            signInPhases[DailySignInSettingsPhase.Available.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the two-label phase table.
        $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase = signInPhases;

        // Worked example: a switch on SettingsProfilePage.Appearance reads
        // profilePages[Appearance.ordinal()], gets 7 and jumps to its seventh case; an unlisted
        // page reads 0.
        int[] profilePages = new int[SettingsProfilePage.values().length];
        try {
            profilePages[SettingsProfilePage.Main.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.EditProfile.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.AvatarEditor.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.NicknameEditor.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // MembershipPlan's label 5 holds even if an earlier store such as AvatarEditor's failed,
        // because each store is guarded on its own.
        try {
            profilePages[SettingsProfilePage.MembershipPlan.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.RemainingUsage.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.Appearance.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.ChatFontSize.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.AppIcon.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.HomeWidgets.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.FeedbackComplaint.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.About.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.SystemSettings.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.ReadAloudSettings.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.BravadorSpace.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            profilePages[SettingsProfilePage.Debug.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        // All sixteen profile-page labels are in place before this assignment.
        $SwitchMap$com$bravador$ai$SettingsProfilePage = profilePages;

        // Three guarded stores follow, labels 1 to 3.
        int[] feedbackModes = new int[FeedbackEntryMode.values().length];
        try {
            feedbackModes[FeedbackEntryMode.Wish.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            feedbackModes[FeedbackEntryMode.Suggestion.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            feedbackModes[FeedbackEntryMode.Report.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the feedback-mode table.
        $SwitchMap$com$bravador$ai$feedback$FeedbackEntryMode = feedbackModes;

        // The labels run 1 to 19 in the order written, which a switch reading this table relies on
        // to pick the matching case.
        int[] mainEntries = new int[SettingsMainEntry.values().length];
        try {
            mainEntries[SettingsMainEntry.DailySignIn.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.InviteRewards.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.EditProfile.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.Appearance.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.ChatFontSize.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.AppIcon.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.HomeWidgets.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.SystemSettings.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.ReadAloudSettings.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        // DefaultBrowser gets 10; a constant with no store here, if the enum has one, would read
        // 0.
        try {
            mainEntries[SettingsMainEntry.DefaultBrowser.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.MembershipPlan.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.RemainingUsage.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.Wallet.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.StudentVerification.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.DesktopDownload.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.BravadorSpace.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.FeedbackComplaint.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.CheckUpdate.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainEntries[SettingsMainEntry.About.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        // Published after the About store, label 19, the last of the nineteen.
        $SwitchMap$com$bravador$ai$settings$SettingsMainEntry = mainEntries;

        // Four guarded stores follow, one per supplemental profile entry.
        int[] supplementalEntries = new int[SettingsEditProfileSupplementalEntry.values().length];
        try {
            supplementalEntries[SettingsEditProfileSupplementalEntry.PhoneNumber.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            supplementalEntries[SettingsEditProfileSupplementalEntry.WechatBinding.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            supplementalEntries[SettingsEditProfileSupplementalEntry.MeituanUnbind.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            supplementalEntries[SettingsEditProfileSupplementalEntry.DeleteAccount.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the supplemental-entry table.
        $SwitchMap$com$bravador$ai$settings$SettingsEditProfileSupplementalEntry = supplementalEntries;

        // Two labels, so a switch over AppIconOption distinguishes Primary, Orange and default.
        int[] appIconOptions = new int[AppIconOption.values().length];
        try {
            appIconOptions[AppIconOption.Primary.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            appIconOptions[AppIconOption.Orange.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the app-icon table.
        $SwitchMap$com$bravador$ai$home$AppIconOption = appIconOptions;

        // Even with one label the array spans every constant of the enum, each unlisted slot
        // holding 0.
        int[] aboutEntries = new int[SettingsAboutPrimaryEntry.values().length];
        try {
            aboutEntries[SettingsAboutPrimaryEntry.Website.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the one-label about table.
        $SwitchMap$com$bravador$ai$settings$SettingsAboutPrimaryEntry = aboutEntries;

        // Forty-four guarded stores follow; each failure is confined to its own icon kind.
        int[] rowIconKinds = new int[SettingsRowIconKind.values().length];
        try {
            rowIconKinds[SettingsRowIconKind.Wallet.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.User.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Avatar.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Crown.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Gauge.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Sun.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.CaseSensitive.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Grid2x2.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Layers.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.SlidersVertical.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.AudioWaveform.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.CalendarCheck.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.AppWindow.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Compass.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Monitor.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Folder.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.MessageSquare.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.RefreshCw.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Info.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.CircleAlert.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Report.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.FileText.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Terms.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.FileBadge.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Contact.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.PersonalInfo.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Users.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.ShieldCheck.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.PrivacyPermissions.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Landmark.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.AppFiling.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Brain.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Algorithm.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Camera.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Mic.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Images.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Unlink.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Wechat.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Nickname.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Phone.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.DeleteAccount.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Privacy.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.ThirdPartyInfo.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            rowIconKinds[SettingsRowIconKind.Suggestion.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        // Publishes the row-icon table once every store has run.
        $SwitchMap$com$bravador$ai$SettingsRowIconKind = rowIconKinds;

        // This table is filled but never published to a field.
        int[] homeTabs = new int[HomeTab.values().length];
        // Chat gets 1 and Toolbox 2, each guarded like the other stores.
        try {
            homeTabs[HomeTab.Chat.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            homeTabs[HomeTab.Toolbox.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
