/*
 * A restart lambda shared by four composables that each take a modifier, a source string and a
 * content description. The variant picks the target: 0 is ChatMarkdownBlockImage, 1 is
 * HomeWebBrowserSettingsSiteIcon, 2 is ProtectedWidgetWebView, and any other value is
 * PurposeBanner. Every target receives the adjusted changed flags and composer first, then
 * modifier, src and contentDescription.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSiteIconKt;
import com.bravador.ai.webview.WebViewComposables;

import app.ui.dialog.PermissionPurposeBanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentSwitchComposable implements Function2<Composer, Integer, Object> {
    public final int variant;
    public final String $src;
    public final Modifier modifier;
    public final String $contentDescription;
    public final int $$changed;

    /**
     * This constructor always fixes the variant at 2, so it can only restart
     * ProtectedWidgetWebView. Its parameter order is src, modifier, description and flags.
     */
    public ContentSwitchComposable(String p1, Modifier p2, String p3, int p4) {
        this.variant = 2;
        this.$src = p1;
        this.modifier = p2;
        this.$contentDescription = p3;
        this.$$changed = p4;
    }

    @Override
    public final Object invoke(Composer p0, Integer p1) {
        int variant = this.variant;
        p1.getClass();
        switch (variant) {
            case 0:
                // Sets the low bit of the captured flags and passes them through
                // updateChangedFlags before they reach the target, the same in every branch.
                ChatMarkdownBlockImage.ChatMarkdownBlockImage(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), p0, this.modifier, this.$src, this.$contentDescription);
                break;
            case 1:
                HomeWebBrowserSettingsSiteIconKt.HomeWebBrowserSettingsSiteIcon(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), p0, this.modifier, this.$src, this.$contentDescription);
                break;
            case 2:
                WebViewComposables.ProtectedWidgetWebView(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), p0, this.modifier, this.$src, this.$contentDescription);
                break;
            // Variants 3 and above all land here.
            default:
                PermissionPurposeBanner.PurposeBanner(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), p0, this.modifier, this.$src, this.$contentDescription);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * This constructor takes the description before the modifier and the variant last. Swapping
     * its two String arguments would silently swap src and contentDescription.
     */
    public ContentSwitchComposable(String p1, String p2, Modifier p3, int p4, int p5) {
        this.variant = p5;
        this.$src = p1;
        this.$contentDescription = p2;
        this.modifier = p3;
        this.$$changed = p4;
    }
}
