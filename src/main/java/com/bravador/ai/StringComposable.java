/*
 * Replays one of nine single-string composables, selected by variant, with the stored text and a
 * change-flag word. Every target takes the Composer first, then the flags, then the text, so the
 * branches differ only in the function they call. Variant 0 goes to AppDispatchers.StringContent,
 * and any value outside 0 to 7 goes to walletCaption.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.share.ChatShareSelectionContentKt;
import com.bravador.ai.home.ChromeActions;
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadsContentKt;
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheetKt;
import com.bravador.ai.ui.screens.shopping.ShoppingLandingProductCardsKt;
import com.bravador.ai.wallet.WalletPresentation;
import com.bravador.ai.wallet.WalletScreenKt;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class StringComposable implements ComposableSlot {
    /**
     * variant picks the target; values 0 to 7 each have their own branch and all other values
     * share the default.
     */
    public final int variant;
    public final String text;
    public final int changed;

    public StringComposable(String text, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.changed = changed;
    }

    /**
     * The incoming change value is cast to Integer and dropped; every branch computes its flags
     * from the stored changed instead.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        Integer changedValue = (Integer) changedArg;
        switch (variant) {
            case 0:
                changedValue.intValue();
                // changed | 1 sets bit 0, the Compose force flag, before updateChangedFlags; for
                // example, a stored 0b10 is passed on as the normalized form of 0b11.
                AppDispatchers.StringContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            case 1:
                changedValue.intValue();
                ChatShareSelectionContentKt.ChatShareProgressToast(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            case 2:
                changedValue.intValue();
                ChromeActions.ChromeActionLabel(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            case 3:
                changedValue.intValue();
                HomeWebBrowserDownloadsContentKt.sectionTitle(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            case 4:
                changedValue.intValue();
                HomeWebBrowserScriptSheetsKt.ScriptLoading(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            case 5:
                changedValue.intValue();
                HomeWebBrowserSettingsSheetKt.settingsSectionTitle(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            case 6:
                // This branch checks the Integer with getClass rather than intValue. Both throw
                // only for a null argument, and the value is unused either way.
                changedValue.getClass();
                ShoppingLandingProductCardsKt.FeedPlatformIcon(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            case 7:
                changedValue.intValue();
                WalletPresentation.WalletAuthorizationError(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
            // The default covers variant 8 and every other unmatched value, including negatives.
            default:
                changedValue.intValue();
                WalletScreenKt.walletCaption(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.text);
                return Unit.INSTANCE;
        }
    }
}
