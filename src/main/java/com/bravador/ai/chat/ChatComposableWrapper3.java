/*
 * Captures every argument of one of two composables so Compose can run that call again when its
 * scope restarts. Kind 0 holds a ChatInteractionMenuKt.ChatMessageActionFloatingMenu call and kind
 * 1 a ChatSkillsUiKt.chatSkillDetailScreen call. Both kinds share the same loosely typed fields,
 * so first, second, phase and extra hold different types depending on kind. Each constructor sets
 * kind, and invoke switches on it, casts the fields back and passes the runtime's Composer along
 * with refreshed change flags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.skills.ChatSkillDetail;
import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab;
import com.bravador.ai.chat.skills.ChatSkillsUiKt;
import com.bravador.ai.chat.skills.SkillManagementApi;

public final class ChatComposableWrapper3 implements kotlin.jvm.functions.Function2 {
    /**
     * Holds the ChatSkillDetail for kind 1 and the Modifier for kind 0; invoke casts it back
     * according to kind.
     */
    public final Object first;
    /**
     * For kind 0 this is a Function0 callback, not a tab, and it is passed to the menu just after
     * onStop.
     */
    public final Object second;
    public final boolean enabled;
    public final boolean selected;
    public final boolean visible;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final kotlin.jvm.functions.Function0 onDismiss;
    /**
     * Kind 0 stores a ChatReadAloudPhase here.
     */
    public final Object phase;
    public final kotlin.jvm.functions.Function0 onStart;
    public final kotlin.jvm.functions.Function0 onStop;
    /**
     * Kind 0 stores another Function0 callback here, passed just after label.
     */
    public final Object extra;
    public final String label;
    public final boolean flag;
    /**
     * Compose packs three change bits per parameter and ten parameters per int, with a force bit
     * at bit 0. Both composables take fifteen arguments, so this word covers the first ten and
     * changedFlags1 covers the last five.
     */
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * Only the two constructors set it, to 0 or 1, and invoke treats every value other than 0 as
     * the skill detail form.
     */
    public final int kind;

    /**
     * Skill detail form, kind 1. Here second is the primary tab, extra is a String and phase is
     * the SkillManagementApi. Parameter order matches the call, and the many kotlin.jvm.functions.Function0 callbacks
     * compile even if swapped.
     */
    public ChatComposableWrapper3(final ChatSkillDetail first, final ChatSkillsPrimaryTab second, final boolean enabled, final boolean selected, final boolean visible, final String label, final boolean flag, final kotlin.jvm.functions.Function0 onClick, final kotlin.jvm.functions.Function0 onLongClick, final kotlin.jvm.functions.Function0 onToggle, final kotlin.jvm.functions.Function0 onDismiss, final kotlin.jvm.functions.Function0 onStart, final kotlin.jvm.functions.Function0 onStop, final String extra, final SkillManagementApi phase, final int changedFlags, final int changedFlags1) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.label = label;
        this.flag = flag;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onToggle = onToggle;
        this.onDismiss = onDismiss;
        this.onStart = onStart;
        this.onStop = onStop;
        this.extra = extra;
        this.phase = phase;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    /**
     * Floating menu form, kind 0: the Modifier goes in first, two extra Function0 callbacks go in
     * second and extra, and the read-aloud phase goes in phase, so invoke can cast each back for
     * ChatMessageActionFloatingMenu.
     */
    public ChatComposableWrapper3(final Modifier first, final boolean enabled, final boolean selected, final boolean visible, final kotlin.jvm.functions.Function0 onClick, final kotlin.jvm.functions.Function0 onLongClick, final kotlin.jvm.functions.Function0 onToggle, final kotlin.jvm.functions.Function0 onDismiss, final ChatReadAloudPhase phase, final kotlin.jvm.functions.Function0 onStart, final kotlin.jvm.functions.Function0 onStop, final kotlin.jvm.functions.Function0 second, final String label, final kotlin.jvm.functions.Function0 extra, final boolean flag, final int changedFlags, final int changedFlags1) {
        this.kind = 0;
        this.first = first;
        this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onToggle = onToggle;
        this.onDismiss = onDismiss;
        this.phase = phase;
        this.onStart = onStart;
        this.onStop = onStop;
        this.second = second;
        this.label = label;
        this.extra = extra;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            default: {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                // Setting bit 0 forces the restarted call to recompose rather than skip, and
                // updateChangedFlags adapts the captured bits for the new pass.
                final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
                // Each cast depends on the field types set by the kind 1 constructor; a field
                // holding the other kind's type would throw ClassCastException here.
                ChatSkillsUiKt.chatSkillDetailScreen((ChatSkillDetail)this.first, (ChatSkillsPrimaryTab)this.second, this.enabled, this.selected, this.visible, this.label, this.flag, this.onClick, this.onLongClick, this.onToggle, this.onDismiss, this.onStart, this.onStop, (String)this.extra, (SkillManagementApi)this.phase, composer, updatedFlags, updatedFlags1);
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                final Composer composer2 = (Composer)o;
                ((Number)o2).intValue();
                final int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
                // Same restart as the default branch, but the casts follow the kind 0 constructor:
                // second and extra become callbacks and phase becomes the read-aloud phase.
                ChatInteractionMenuKt.ChatMessageActionFloatingMenu((Modifier)this.first, this.enabled, this.selected, this.visible, this.onClick, this.onLongClick, this.onToggle, this.onDismiss, (ChatReadAloudPhase)this.phase, this.onStart, this.onStop, (kotlin.jvm.functions.Function0)this.second, this.label, (kotlin.jvm.functions.Function0)this.extra, this.flag, composer2, updatedFlags, updatedFlags1);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
