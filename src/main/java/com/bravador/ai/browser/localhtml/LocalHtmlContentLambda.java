/*
 * A restart lambda shared by six composables that each take an ActionCallback, a Modifier, a
 * Composer and a change mask, with kind choosing which one is called again. A kind of 0 calls
 * LocalHtmlRendererErrorContent, 1 DrawerFeaturedSavings, 2 whatsNewDialog, 3
 * CouponReferralManualEntry and 4 CouponReferralActivityButton; any other value calls
 * WebContentInterruptedPlaceholder. Each branch passes the captured callback and modifier
 * unchanged, passes the captured mask with its lowest bit set through updateChangedFlags, and then
 * returns Unit.
 */
package com.bravador.ai.browser.localhtml;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.ChromeActions;
import com.bravador.ai.home.HomeWhatsNewDialogKt;
import com.bravador.ai.referral.CouponReferralManualEntryViewKt;
import com.bravador.ai.referral.CouponReferralShareCardKt;
import com.bravador.ai.webview.WebViewComposables;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class LocalHtmlContentLambda implements ComposableSlot {
    /**
     * Values 0 to 4 each name one composable, and every other value, negative ones included, falls
     * through to WebContentInterruptedPlaceholder.
     */
    public final int kind;
    public final ActionCallback content;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * The parameter order (changedFlags, kind, modifier, content) differs from the field order, so
     * callers must pass the mask first and the callback last.
     */
    public LocalHtmlContentLambda(int changedFlags, int kind, Modifier modifier, ActionCallback content) {
        this.kind = kind;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseIndex = kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (caseIndex) {
            case 0:
                {
                    // ORing in 1 sets the lowest bit of the captured mask; for example, 4 becomes
                    // 5 before updateChangedFlags runs.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    LocalHtmlBrowserPageKt.LocalHtmlRendererErrorContent(content, this.modifier, composer, updateChangedFlags);
                    break;
                }
            case 1:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    ChromeActions.DrawerFeaturedSavings(content, this.modifier, composer, updateChangedFlags);
                    break;
                }
            case 2:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    HomeWhatsNewDialogKt.whatsNewDialog(content, this.modifier, composer, updateChangedFlags);
                    break;
                }
            case 3:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    CouponReferralManualEntryViewKt.CouponReferralManualEntry(content, this.modifier, composer, updateChangedFlags);
                    break;
                }
            case 4:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    CouponReferralShareCardKt.CouponReferralActivityButton(content, this.modifier, composer, updateChangedFlags);
                    break;
                }
            // Because default also catches kinds above 4, a new composable needs its own case
            // placed before default, or that kind renders the placeholder instead.
            default:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    WebViewComposables.WebContentInterruptedPlaceholder(content, this.modifier, composer, updateChangedFlags);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
