/*
 * Draws one magic page's title centered in a box, styled by whether that page is selected. The
 * composer and changed flags arrive as the two untyped arguments of invoke, while the page, the
 * selection flag and the selected colour are fixed at construction, so showing different values
 * takes a new instance.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class MagicPageTitleContent implements ComposableSlot {
    public final /* synthetic */ HomeWebBrowserMagicPage page;
    public final /* synthetic */ boolean selected;
    /**
     * Packed Compose colour value, used for the title text only when selected is true.
     */
    public final /* synthetic */ long selectedColor;

    public MagicPageTitleContent(HomeWebBrowserMagicPage homeWebBrowserMagicPage, boolean z, long j) {
        this.page = homeWebBrowserMagicPage;
        this.selected = z;
        this.selectedColor = j;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // When the low two bits of changed equal 2 the inputs are reported unchanged, and the
        // composer may skip the whole body by jumping to the group's end.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1080396083, changed, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserMagicContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeWebBrowserScriptSheets.kt:724)");
            }
            Alignment center = Alignment.Companion.getCenter();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            MeasurePolicy maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            long compositeKeyHashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0);
            // Folds the 64-bit key hash into an int by XORing its high and low halves; for example
            // 0x0000000100000002 becomes 1 ^ 2 = 3.
            int compoundKeyHash = (int) (compositeKeyHashCode ^ compositeKeyHashCode >>> 32);
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            ActionCallback constructor = nodeCompanion.getConstructor();
            // Creating a node needs an applier, so a missing one is reported through
            // invalidApplier before any node is started.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // The first composition creates the box node from the node constructor and later
            // passes reuse it; startReusableNode must stay balanced by the endNode call after the
            // text.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer nodeComposer = Updater.constructor_impl(composer);
            androidx.camera.video.a_2.x(nodeCompanion, nodeComposer, maybeCachedBoxMeasurePolicy, nodeComposer, currentCompositionLocalMap);
            Updater.set_impl_2(nodeComposer, materializeModifier, androidx.camera.video.a_2.s(nodeCompanion, nodeComposer, compoundKeyHash, nodeComposer));
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            String title = this.page.getTitle();
            boolean z = this.selected;
            long textColor;
            // Each branch opens its own replace group key so that toggling selected swaps groups
            // cleanly; only the unselected branch reads the theme colour, so that read sits inside
            // its group.
            if (z) {
                composer.startReplaceGroup(-639966574);
                composer.endReplaceGroup();
                textColor = this.selectedColor;
            } else {
                composer.startReplaceGroup(-639965193);
                textColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
                composer.endReplaceGroup();
            }
            // Selected titles are semi-bold and others medium; the 14 sp size is the same either
            // way.
            FontWeight semiBold = z ? FontWeight.Companion.getSemiBold() : FontWeight.Companion.getMedium();
            TextKt.Text_Nvy7gAk(title, null, textColor, null, TextUnitKt.getSp(14), null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262058);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
