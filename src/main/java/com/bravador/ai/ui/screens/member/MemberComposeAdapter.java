/*
 * Adapts eight different composables to one two-argument ComposableSlot shape, so a stored pair of
 * arguments can be replayed when the composition restarts that call. The int selector picks the
 * target: 0 member plan item, 1 feed layout switch, 2 feed product card, 3 recommendation card, 4
 * upgrade dialog content, 5 debug settings content, 6 markdown string, and every other value a
 * markdown node. The two Object fields hold that target's own arguments and changedBits holds the
 * mask stored at creation, while invoke supplies only the Composer.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.halilibo.richtext.ui.RichTextScope;
import com.bravador.ai.member.MemberPlan;
import com.bravador.ai.shopping.ShoppingFeedLayout;
import com.bravador.ai.shopping.ShoppingProduct;
import com.bravador.ai.shopping.ShoppingRecommendation;
import com.bravador.ai.ui.screens.shopping.ShoppingFeedFilters;
import com.bravador.ai.ui.screens.shopping.ShoppingLandingProductCardsKt;
import com.bravador.ai.ui.screens.shopping.ShoppingRecommendationCardKt;
import com.bravador.ai.upgrade.AppUpgradePresentation;
import com.bravador.ai.upgrade.AppUpgradeUiKt;
import debug.AndroidDebugRuntime;
import kotlin.Unit;
import markdown.MarkdownNodeRenderer;
import markdown.MarkdownStringRenderer;
import markdownmodel.MarkdownNode;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MemberComposeAdapter implements ComposableSlot {
    // Chooses which composable this instance restarts.
    public final int selector;
    /**
     * First argument of the chosen composable, cast in invoke to the type that selector expects;
     * for selector 5 it is the AndroidDebugRuntime receiver whose method is called, and for 6 and
     * above it is the RichTextScope.
     */
    public final Object first;
    /**
     * Second argument, cast per selector to a tint String, a callback, a Modifier or markdown
     * content; a value of the wrong type for the selector fails with ClassCastException only when
     * invoke runs.
     */
    public final Object second;
    /**
     * Changed mask stored with the arguments and never altered, so every replay starts from the
     * same bits.
     */
    public final int changedBits;

    public MemberComposeAdapter(Object first, Object second, int changedBits, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.changedBits = changedBits;
    }

    /**
     * arg1 is the Composer; arg2 is ignored and the stored changedBits is used instead. Every
     * branch ORs 1 into the stored mask before updateChangedFlags, so bit 0 is always set and the
     * callee runs its body rather than skipping it; for example changedBits 6 becomes 7 before the
     * update. The result is always Unit.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (selector) {
            case 0: {
                // Selectors 0 to 4 each call a top-level composable with first, second, the
                // Composer and the adjusted mask, in that order.
                MemberPlan plan = (MemberPlan) this.first;
                String tint = (String) this.second;
                Composer composer = (Composer) arg1;
                MemberScreensKt.MemberPlanItem(plan, tint, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
            case 1: {
                ShoppingFeedLayout layout = (ShoppingFeedLayout) this.first;
                ValueCallback2 onLayoutChange = (ValueCallback2) this.second;
                Composer composer = (Composer) arg1;
                ShoppingFeedFilters.LayoutSwitch(layout, onLayoutChange, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
            case 2: {
                ShoppingProduct product = (ShoppingProduct) this.first;
                ActionCallback onClick = (ActionCallback) this.second;
                Composer composer = (Composer) arg1;
                ShoppingLandingProductCardsKt.ShoppingFeedCard(product, onClick, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
            case 3: {
                ShoppingRecommendation recommendation = (ShoppingRecommendation) this.first;
                ValueCallback2 onSelect = (ValueCallback2) this.second;
                Composer composer = (Composer) arg1;
                ShoppingRecommendationCardKt.ShoppingRecommendationCard(recommendation, onSelect, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
            case 4: {
                AppUpgradePresentation presentation = (AppUpgradePresentation) this.first;
                Modifier modifier = (Modifier) this.second;
                Composer composer = (Composer) arg1;
                AppUpgradeUiKt.AppUpgradeDialogContent(presentation, modifier, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
            case 5: {
                // Here first is the receiver, so the call is an instance method on it and only the
                // action callback goes in as an argument.
                AndroidDebugRuntime content = (AndroidDebugRuntime) this.first;
                ActionCallback action = (ActionCallback) this.second;
                Composer composer = (Composer) arg1;
                content.SettingsDebugContent(action, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
            case 6: {
                RichTextScope scope = (RichTextScope) this.first;
                String text = (String) this.second;
                Composer composer = (Composer) arg1;
                MarkdownStringRenderer.render(scope, text, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
            // Any selector outside 0 to 6, negatives included, renders a MarkdownNode; selector 6
            // instead sends a raw String through the string renderer.
            default: {
                RichTextScope scope = (RichTextScope) this.first;
                MarkdownNode node = (MarkdownNode) this.second;
                Composer composer = (Composer) arg1;
                MarkdownNodeRenderer.render(scope, node, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }

}
