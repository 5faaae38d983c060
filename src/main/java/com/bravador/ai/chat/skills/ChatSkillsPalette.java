/*
 * Immutable set of fourteen colours for the skills screens, each stored as the packed long form of
 * a Compose Color. Equality, hashing and the text form are built field by field through Color's
 * static helpers. Two palettes made from the same colours therefore compare equal and hash alike,
 * so they can serve as map keys or be compared directly.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.ui.graphics.Color;

public final class ChatSkillsPalette {
    /**
     * Each colour is kept as a raw long rather than a boxed Color, so comparisons and printing
     * below go through Color's static helpers instead of the object methods.
     */
    public final long backgroundColor;
    public final long cardColor;
    public final long textPrimaryColor;
    public final long textSecondaryColor;
    public final long textTertiaryColor;
    public final long controlColor;
    public final long cardBorderColor;
    public final long selectedTabBackgroundColor;
    public final long selectedTabTextColor;
    public final long actionColor;
    public final long searchIconColor;
    public final long filterIndicatorColor;
    public final long popupColor;
    public final long outlineColor;

    /**
     * The parameter order differs from the field order: control and action follow card, and
     * searchIcon comes last. Positional callers must follow this signature, not the field list.
     */
    public ChatSkillsPalette(long backgroundColor, long cardColor, long controlColor, long actionColor, long textPrimaryColor, long textSecondaryColor, long textTertiaryColor, long selectedTabBackgroundColor, long selectedTabTextColor, long filterIndicatorColor, long cardBorderColor, long popupColor, long outlineColor, long searchIconColor) {
        this.backgroundColor = backgroundColor;
        this.cardColor = cardColor;
        this.textPrimaryColor = textPrimaryColor;
        this.textSecondaryColor = textSecondaryColor;
        this.textTertiaryColor = textTertiaryColor;
        this.controlColor = controlColor;
        this.cardBorderColor = cardBorderColor;
        this.selectedTabBackgroundColor = selectedTabBackgroundColor;
        this.selectedTabTextColor = selectedTabTextColor;
        this.actionColor = actionColor;
        this.searchIconColor = searchIconColor;
        this.filterIndicatorColor = filterIndicatorColor;
        this.popupColor = popupColor;
        this.outlineColor = outlineColor;
    }

    /**
     * Compares all fourteen colours with Color.equals_impl0, which compares the packed long
     * values. The checks run in constructor order, and the first mismatch ends the comparison.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatSkillsPalette)) {
            return false;
        }
        ChatSkillsPalette chatSkillsPalette = (ChatSkillsPalette) other;
        return Color.equals_impl0(this.backgroundColor, chatSkillsPalette.backgroundColor) && Color.equals_impl0(this.cardColor, chatSkillsPalette.cardColor) && Color.equals_impl0(this.controlColor, chatSkillsPalette.controlColor) && Color.equals_impl0(this.actionColor, chatSkillsPalette.actionColor) && Color.equals_impl0(this.textPrimaryColor, chatSkillsPalette.textPrimaryColor) && Color.equals_impl0(this.textSecondaryColor, chatSkillsPalette.textSecondaryColor) && Color.equals_impl0(this.textTertiaryColor, chatSkillsPalette.textTertiaryColor) && Color.equals_impl0(this.selectedTabBackgroundColor, chatSkillsPalette.selectedTabBackgroundColor) && Color.equals_impl0(this.selectedTabTextColor, chatSkillsPalette.selectedTabTextColor) && Color.equals_impl0(this.filterIndicatorColor, chatSkillsPalette.filterIndicatorColor) && Color.equals_impl0(this.cardBorderColor, chatSkillsPalette.cardBorderColor) && Color.equals_impl0(this.popupColor, chatSkillsPalette.popupColor) && Color.equals_impl0(this.outlineColor, chatSkillsPalette.outlineColor) && Color.equals_impl0(this.searchIconColor, chatSkillsPalette.searchIconColor);
    }

    /**
     * Uses the usual multiply-by-31 chain over each colour's hash, in constructor order; with only
     * two colours it would be hash(background) * 31 + hash(card). Int overflow wraps silently. A
     * colour added to equals must also be added here, or equal palettes could hash differently.
     */
    public int hashCode() {
        return (((((((((((((((((((((((((Color.hashCode_impl(this.backgroundColor) * 31) + Color.hashCode_impl(this.cardColor)) * 31) + Color.hashCode_impl(this.controlColor)) * 31) + Color.hashCode_impl(this.actionColor)) * 31) + Color.hashCode_impl(this.textPrimaryColor)) * 31) + Color.hashCode_impl(this.textSecondaryColor)) * 31) + Color.hashCode_impl(this.textTertiaryColor)) * 31) + Color.hashCode_impl(this.selectedTabBackgroundColor)) * 31) + Color.hashCode_impl(this.selectedTabTextColor)) * 31) + Color.hashCode_impl(this.filterIndicatorColor)) * 31) + Color.hashCode_impl(this.cardBorderColor)) * 31) + Color.hashCode_impl(this.popupColor)) * 31) + Color.hashCode_impl(this.outlineColor)) * 31) + Color.hashCode_impl(this.searchIconColor);
    }

    /**
     * Prints every colour through Color.toString_impl in constructor order, each labelled with its
     * field name minus the Color suffix, for example background= and cardBorder=.
     */
    public String toString() {
        String URL = Color.toString_impl(this.backgroundColor);
        String URL2 = Color.toString_impl(this.cardColor);
        String URL3 = Color.toString_impl(this.controlColor);
        String URL4 = Color.toString_impl(this.actionColor);
        String URL5 = Color.toString_impl(this.textPrimaryColor);
        String URL6 = Color.toString_impl(this.textSecondaryColor);
        String URL7 = Color.toString_impl(this.textTertiaryColor);
        String URL8 = Color.toString_impl(this.selectedTabBackgroundColor);
        String URL9 = Color.toString_impl(this.selectedTabTextColor);
        String URL10 = Color.toString_impl(this.filterIndicatorColor);
        String URL11 = Color.toString_impl(this.cardBorderColor);
        String URL12 = Color.toString_impl(this.popupColor);
        String URL13 = Color.toString_impl(this.outlineColor);
        String URL14 = Color.toString_impl(this.searchIconColor);
        return "ChatSkillsPalette(background=" + URL + ", card=" + URL2 + ", control=" + URL3 + ", action=" + URL4 + ", textPrimary=" + URL5 + ", textSecondary=" + URL6 + ", textTertiary=" + URL7 + ", selectedTabBackground=" + URL8 + ", selectedTabText=" + URL9 + ", filterIndicator=" + URL10 + ", cardBorder=" + URL11 + ", popup=" + URL12 + ", outline=" + URL13 + ", searchIcon=" + URL14 + ")";
    }
}
