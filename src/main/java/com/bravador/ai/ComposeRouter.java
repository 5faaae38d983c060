/*
 * Restarts one of twenty-three composables that each take a long color value, a Modifier, a
 * Composer and a change mask. An instance is built with a kind number and those arguments. Later
 * the runtime calls invoke, which picks the callee by kind and passes the stored values through
 * unchanged. Kinds 0 to 21 each map to one callee, and any other kind, negative or above 21,
 * reaches MemberOrderSearchIcon.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.skills.ChatSkillsUiKt;
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsKt;
import com.bravador.ai.settings.SettingsFeedbackContactCardContent;
import com.bravador.ai.tabbitspace.BravadorSpaceComposables2;
import com.bravador.ai.ui.screens.member.MemberScreensKt;

public final class ComposeRouter implements navigation.ComposableSlot {
    // Selects which composable this instance restarts.
    public final int kind;
    /**
     * Passed to the callee as a raw long, with no conversion in this class.
     */
    public final long color;
    public final Modifier modifier;
    /**
     * Change mask recorded when the instance was built; invoke sets its bit 0 before every call.
     */
    public final int changed;

    /**
     * A second constructor takes color and modifier in the opposite order. Both leave identical
     * state, so the choice of constructor never changes what invoke does.
     */
    public ComposeRouter(long color, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.color = color;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.kind) {
            // Kinds 0 to 7 go to AppUiUtils helpers. Callers choose a composable only by these
            // numbers, so renumbering a case changes what every existing instance of that kind
            // draws.
            case 0:
                AppUiUtils.TintedIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 1:
                AppUiUtils.TintedGlyph(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 2:
                AppUiUtils.TintedMark(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 3:
                AppUiUtils.TintedSymbol(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 4:
                AppUiUtils.TintedBadge(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 5:
                AppUiUtils.TintedShape(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 6:
                AppUiUtils.TintedIndicator(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 7:
                AppUiUtils.TintedGraphic(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            // Kinds 8 to 10 go to the chat skills composables, with arguments in the same order as
            // every other branch.
            case 8:
                ChatSkillsUiKt.chatSkillsBackIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 9:
                ChatSkillsUiKt.chatSkillsFilterIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 10:
                ChatSkillsUiKt.chatSkillsLucideSearchIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            // Kinds 11 to 14 go to the web browser script sheet composables.
            case 11:
                HomeWebBrowserScriptSheetsKt.magicSearchIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 12:
                HomeWebBrowserScriptSheetsKt.magicCloseIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 13:
                HomeWebBrowserScriptSheetsKt.magicSortIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 14:
                HomeWebBrowserScriptSheetsKt.magicClearIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            // Kinds 15 to 17 go to the web browser settings composables, including
            // settingsSwitchRow, which takes the same color and modifier shape.
            case 15:
                HomeWebBrowserSettingsKt.HomeWebBrowserSettingsSearchClearIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 16:
                HomeWebBrowserSettingsKt.HomeWebBrowserSettingsMoreIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 17:
                HomeWebBrowserSettingsKt.settingsSwitchRow(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            // Kind 18 goes to the feedback selection check, and kinds 19 and 20 go to the space
            // composables.
            case 18:
                SettingsFeedbackContactCardContent.FeedbackSelectionCheck(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 19:
                BravadorSpaceComposables2.BravadorSpaceChevron(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 20:
                BravadorSpaceComposables2.BravadorSpaceSearchIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            // Kind 21 is the last explicit case, routed to MemberOrderCloseIcon.
            case 21:
                MemberScreensKt.MemberOrderCloseIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            // Catches every kind not listed above. A kind such as 22 or -1 still draws
            // MemberOrderSearchIcon rather than failing, so a new case must take a number not
            // already in use by callers.
            default:
                MemberScreensKt.MemberOrderSearchIcon(this.color, this.modifier, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Sets the same fields as the first constructor with the first two arguments swapped. For
     * example, new ComposeRouter(mod, 0L, 0, 3) and new ComposeRouter(0L, mod, 0, 3) hold equal
     * values in every field.
     */
    public ComposeRouter(Modifier modifier, long color, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.color = color;
        this.changed = changed;
    }
}
