/*
 * Recompose slot that holds every argument of HomeWebBrowserSkillPortalSheet and calls it again
 * when invoked. Both switch branches make the same call, so kind does not change the result. The
 * first flags word gets bit 1 set before updateChangedFlags, which forces recomposition. The
 * second word goes through updateChangedFlags unchanged.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.chat.skills.ChatSkillsComposerContext;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

public final class SkillsPanelLambda implements ComposableSlot {
    public final int kind;
    public final String label;
    /**
     * The fields keep the types of the sheet parameters they feed; the constructor stores them
     * without checking for null.
     */
    public final SkillLinkTarget state;
    public final WebBrowserStateMarker config;
    public final ChatSkillTag skills;
    public final ChatSkillsComposerContext filter;
    public final ActionCallback onSelect;
    public final ValueCallback2 onChange;
    public final ValueCallback2 onQuery;
    public final RuntimeReadyCallback header;
    public final ActionCallback onDismiss;
    public final Modifier modifier;
    public final int changedBits;
    public final int changedBits2;

    /**
     * Takes fourteen arguments: the eleven sheet arguments in call order, then the two flags
     * words, then kind.
     */
    public SkillsPanelLambda(String label, SkillLinkTarget state, WebBrowserStateMarker config, ChatSkillTag skills, ChatSkillsComposerContext filter, ActionCallback onSelect, ValueCallback2 onChange, ValueCallback2 onQuery, RuntimeReadyCallback header, ActionCallback onDismiss, Modifier modifier, int changedBits, int changedBits2, int kind) {
        this.kind = kind;
        this.label = label;
        this.state = state;
        this.config = config;
        this.skills = skills;
        this.filter = filter;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onQuery = onQuery;
        this.header = header;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        switch (kind) {
            case 0:
                {
                    // Setting bit 1 stops the sheet from skipping when it recomposes.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    // No force bit is added here; updateChangedFlags only adjusts the captured
                    // bits.
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
                    // The argument order must match the sheet's parameters. Several arguments
                    // share the ValueCallback2 and ActionCallback types, so a swapped pair would
                    // still compile.
                    HomeWebBrowserSkillPortalKt.HomeWebBrowserSkillPortalSheet(label, state, config, skills, filter, onSelect, onChange, onQuery, header, onDismiss, modifier, composer, updateChangedFlags, updateChangedFlags2);
                    break;
                }
            default:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
                    HomeWebBrowserSkillPortalKt.HomeWebBrowserSkillPortalSheet(label, state, config, skills, filter, onSelect, onChange, onQuery, header, onDismiss, modifier, composer, updateChangedFlags, updateChangedFlags2);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
