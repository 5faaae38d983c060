/*
 * An immutable value holding five flags that say which top actions the chat composer shows. Its
 * equals, hashCode and toString are all based on the flag values, so two instances with the same
 * flags compare equal and print the same.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;

public final class ChatComposerTopActionsVisibility {
    public final boolean showsMeituanCouponAssistant;
    public final boolean showsModelSelection;
    public final boolean showsSkills;
    public final boolean showsIFinance;
    public final boolean showsCreativeImage;

    public ChatComposerTopActionsVisibility(boolean showsMeituanCouponAssistant, boolean showsModelSelection,
            boolean showsSkills, boolean showsIFinance, boolean showsCreativeImage) {
        this.showsMeituanCouponAssistant = showsMeituanCouponAssistant;
        this.showsModelSelection = showsModelSelection;
        this.showsSkills = showsSkills;
        this.showsIFinance = showsIFinance;
        this.showsCreativeImage = showsCreativeImage;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ChatComposerTopActionsVisibility(showsMeituanCouponAssistant=").append(this.showsMeituanCouponAssistant).append(", showsModelSelection=").append(this.showsModelSelection).append(", showsSkills=");
        // The builder is handed to a shared helper along with the skills flag and the next two
        // labels, in field order. The final flag and the closing parenthesis are appended after
        // the helper returns.
        ComposeHelpers.appendFlagsAndBuild(builder, this.showsSkills, ", showsIFinance=", this.showsIFinance,
                ", showsCreativeImage=");
        return builder.append(this.showsCreativeImage).append(")").toString();
    }

    public int hashCode() {
        // Folds the flags together in declaration order using the multiplier 31, mapping each
        // boolean to 1231 or 1237 the way Boolean.hashCode does. For two flags true then false the
        // fold gives 1231*31+1237 = 39398.
        return ((((((((this.showsMeituanCouponAssistant ? 1231 : 1237) * 31) + (this.showsModelSelection ? 1231 : 1237)) * 31) + (this.showsSkills ? 1231 : 1237)) * 31) + (this.showsIFinance ? 1231 : 1237)) * 31) + (this.showsCreativeImage ? 1231 : 1237);
    }

    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be of this type and
        // all five flags must match.
        if (this != obj) {
            if (!(obj instanceof ChatComposerTopActionsVisibility)) {
                return false;
            }
            ChatComposerTopActionsVisibility chatComposerTopActionsVisibility = (ChatComposerTopActionsVisibility) obj;
            if (this.showsMeituanCouponAssistant != chatComposerTopActionsVisibility.showsMeituanCouponAssistant || this.showsModelSelection != chatComposerTopActionsVisibility.showsModelSelection || this.showsSkills != chatComposerTopActionsVisibility.showsSkills || this.showsIFinance != chatComposerTopActionsVisibility.showsIFinance || this.showsCreativeImage != chatComposerTopActionsVisibility.showsCreativeImage) {
                return false;
            }
        }
        return true;
    }
}
