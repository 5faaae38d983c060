/*
 * Defers composing a row in one of two forms fixed by the constructor used. Kind 0 draws
 * AppDispatchers.SettingsRow from strings, an icon kind, an Integer badge and a click callback.
 * Kind 1 draws ChatComposables2.ThoughtProcessSection from a ChatThoughtProcessBlock with its
 * callbacks and map. The fields are typed Object or kotlin.Function so one layout serves both
 * forms, and invoke casts each back to the type its kind stored.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatThoughtProcessBlock;
import java.util.Map;

public final class RowContentLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Set to 0 by the String constructor and 1 by the ChatThoughtProcessBlock one; invoke treats
     * any value other than 0 as kind 1.
     */
    public final int kind;
    /**
     * Holds a String in kind 0 and a ChatThoughtProcessBlock in kind 1.
     */
    public final Object item;
    public final boolean enabled;
    /**
     * title and subtitle hold Strings in kind 0 and kotlin.jvm.functions.Function1 values in kind
     * 1.
     */
    public final Object title;
    public final Object subtitle;
    /**
     * Holds a SettingsRowIconKind in kind 0 and a Map in kind 1.
     */
    public final Object iconKind;
    /**
     * Holds an Integer in kind 0, which invoke passes on without a null check, and a
     * kotlin.jvm.functions.Function2 in kind 1.
     */
    public final Object badge;
    /**
     * In kind 0 this holds an kotlin.jvm.functions.Function0. In kind 1 it holds an kotlin.jvm.functions.Function1.
     */
    public final kotlin.Function onClick;
    public final boolean isSelected;
    public final boolean isLoading;
    public final boolean isVisible;
    public final boolean isExpanded;
    /**
     * Only changeFlags gets bit 0 set before updateChangedFlags; changeFlags1 goes through it
     * unmodified, and extraFlags is passed on raw.
     */
    public final int changeFlags;
    public final int changeFlags1;
    public final int extraFlags;

    /**
     * Sets kind 1; the parameter types here are exactly what the default branch of invoke casts
     * the shared fields back to.
     */
    public RowContentLambda(ChatThoughtProcessBlock item, boolean enabled, kotlin.jvm.functions.Function1 title, kotlin.jvm.functions.Function1 subtitle, Map iconKind, kotlin.jvm.functions.Function2 badge, kotlin.jvm.functions.Function1 onClick, boolean isSelected, boolean isLoading, boolean isVisible, boolean isExpanded, int changeFlags, int changeFlags1, int extraFlags) {
        this.kind = 1;
        this.item = item;
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.iconKind = iconKind;
        this.badge = badge;
        this.onClick = onClick;
        this.isSelected = isSelected;
        this.isLoading = isLoading;
        this.isVisible = isVisible;
        this.isExpanded = isExpanded;
        this.changeFlags = changeFlags;
        this.changeFlags1 = changeFlags1;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                {
                    String item = (String) this.item;
                    String title = (String) this.title;
                    String subtitle = (String) this.subtitle;
                    SettingsRowIconKind iconKind = (SettingsRowIconKind) this.iconKind;
                    Integer badge = (Integer) this.badge;
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) this.onClick;
                    // The Integer argument is cast and null-checked on the next line, but its
                    // value is unused.
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changeFlags1);
                    // SettingsRow takes the five booleans after iconKind, with enabled first, and
                    // the badge and onClick just before the composer.
                    AppDispatchers.SettingsRow(item, title, subtitle, iconKind, enabled, isSelected, isLoading, isVisible, isExpanded, badge, onClick, composer, updateChangedFlags, updateChangedFlags1, extraFlags);
                    break;
                }
            default:
                {
                    // These casts depend on the ChatThoughtProcessBlock constructor having stored
                    // a Map, an kotlin.jvm.functions.Function2 and three kotlin.jvm.functions.Function1 values.
                    ChatThoughtProcessBlock item = (ChatThoughtProcessBlock) this.item;
                    kotlin.jvm.functions.Function1 title = (kotlin.jvm.functions.Function1) this.title;
                    kotlin.jvm.functions.Function1 subtitle = (kotlin.jvm.functions.Function1) this.subtitle;
                    Map iconKind = (Map) this.iconKind;
                    kotlin.jvm.functions.Function2 badge = (kotlin.jvm.functions.Function2) this.badge;
                    kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1) this.onClick;
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changeFlags1);
                    // ThoughtProcessSection instead takes enabled right after the item and the
                    // four state booleans after onClick; the three flag words end both calls in
                    // the same order.
                    ChatComposables2.ThoughtProcessSection(item, enabled, title, subtitle, iconKind, badge, onClick, isSelected, isLoading, isVisible, isExpanded, composer, updateChangedFlags, updateChangedFlags1, extraFlags);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Sets kind 0 and stores the icon kind and badge in Object fields, which case 0 of invoke
     * casts back to SettingsRowIconKind and Integer.
     */
    public RowContentLambda(String item, String title, String subtitle, SettingsRowIconKind iconKind, boolean enabled, boolean isSelected, boolean isLoading, boolean isVisible, boolean isExpanded, Integer badge, kotlin.jvm.functions.Function0 onClick, int changeFlags, int changeFlags1, int extraFlags) {
        this.kind = 0;
        this.item = item;
        this.title = title;
        this.subtitle = subtitle;
        this.iconKind = iconKind;
        this.enabled = enabled;
        this.isSelected = isSelected;
        this.isLoading = isLoading;
        this.isVisible = isVisible;
        this.isExpanded = isExpanded;
        this.badge = badge;
        this.onClick = onClick;
        this.changeFlags = changeFlags;
        this.changeFlags1 = changeFlags1;
        this.extraFlags = extraFlags;
    }
}
