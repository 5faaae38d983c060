/*
 * Holds an immutable snapshot of how the chat history area should look. Four flags decide whether
 * the initial loading state, the history skeleton and the message-list loading overlay are shown
 * or rendered. Three alphas apply to the skeleton, the history content and the initial loading
 * indicator. Equality, hashing and the string form all cover all seven fields, so snapshots with
 * the same flags and bit-identical alphas are equal and hash alike.
 */
package com.bravador.ai.homev2.content;

import com.bravador.ai.ComposeHelpers;

public final class HomeV2ChatHistoryPresentation {
    public final boolean shouldShowInitialMessageListLoading;
    public final boolean shouldRenderHistorySkeleton;
    public final float historySkeletonAlpha;
    public final float historyContentAlpha;
    public final boolean shouldShowMessageListLoadingOverlay;
    public final boolean shouldRenderMessageListLoadingOverlay;
    public final float initialLoadingIndicatorAlpha;

    /**
     * Parameters are positional: z, z2, f, f2, z3, z4 and f3 fill the fields in declaration order.
     * Swapping two floats or two booleans still compiles but quietly changes the meaning.
     */
    public HomeV2ChatHistoryPresentation(boolean z, boolean z2, float f, float f2, boolean z3, boolean z4, float f3) {
        this.shouldShowInitialMessageListLoading = z;
        this.shouldRenderHistorySkeleton = z2;
        this.historySkeletonAlpha = f;
        this.historyContentAlpha = f2;
        this.shouldShowMessageListLoadingOverlay = z3;
        this.shouldRenderMessageListLoadingOverlay = z4;
        this.initialLoadingIndicatorAlpha = f3;
    }

    public final float getHistoryContentAlpha() {
        return this.historyContentAlpha;
    }

    public final float getHistorySkeletonAlpha() {
        return this.historySkeletonAlpha;
    }

    public final float getInitialLoadingIndicatorAlpha() {
        return this.initialLoadingIndicatorAlpha;
    }

    public final boolean getShouldRenderHistorySkeleton() {
        return this.shouldRenderHistorySkeleton;
    }

    public final boolean getShouldRenderMessageListLoadingOverlay() {
        return this.shouldRenderMessageListLoadingOverlay;
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HomeV2ChatHistoryPresentation)) {
            return false;
        }
        HomeV2ChatHistoryPresentation chatHistoryPresentation = (HomeV2ChatHistoryPresentation) object;
        if (this.shouldShowInitialMessageListLoading != chatHistoryPresentation.shouldShowInitialMessageListLoading) {
            return false;
        }
        if (this.shouldRenderHistorySkeleton != chatHistoryPresentation.shouldRenderHistorySkeleton) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // This keeps equals consistent with the bit-based hash below.
        if (Float.compare(this.historySkeletonAlpha, chatHistoryPresentation.historySkeletonAlpha) != 0) {
            return false;
        }
        if (Float.compare(this.historyContentAlpha, chatHistoryPresentation.historyContentAlpha) != 0) {
            return false;
        }
        if (this.shouldShowMessageListLoadingOverlay != chatHistoryPresentation.shouldShowMessageListLoadingOverlay) {
            return false;
        }
        if (this.shouldRenderMessageListLoadingOverlay != chatHistoryPresentation.shouldRenderMessageListLoadingOverlay) {
            return false;
        }
        return Float.compare(this.initialLoadingIndicatorAlpha, chatHistoryPresentation.initialLoadingIndicatorAlpha) == 0;
    }

    public final boolean getShouldShowInitialMessageListLoading() {
        return this.shouldShowInitialMessageListLoading;
    }

    public final boolean getShouldShowMessageListLoadingOverlay() {
        return this.shouldShowMessageListLoadingOverlay;
    }

    /**
     * A boolean adds 1231 for true and 1237 for false, the same values Boolean.hashCode uses. A
     * float adds its floatToIntBits, either directly or through Objects.hashCode on the boxed
     * value. Multiplying by 31 mixes the fields; overflow wraps silently, which does no harm to a
     * hash.
     */
    public final int hashCode() {
        int i = 1237;
        return Float.floatToIntBits(this.initialLoadingIndicatorAlpha) + (((((java.util.Objects.hashCode(this.historyContentAlpha) + (java.util.Objects.hashCode(this.historySkeletonAlpha) + (((this.shouldShowInitialMessageListLoading ? 1231 : 1237) * 31) + (this.shouldRenderHistorySkeleton ? 1231 : 1237)) * 31 * 31) * 31) + (this.shouldShowMessageListLoadingOverlay ? 1231 : 1237)) * 31) + (this.shouldRenderMessageListLoadingOverlay ? 1231 : i)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HomeV2ChatHistoryPresentation(shouldShowInitialMessageListLoading=").append(this.shouldShowInitialMessageListLoading).append(", shouldRenderHistorySkeleton=").append(this.shouldRenderHistorySkeleton).append(", historySkeletonAlpha=");
        sb.append(this.historySkeletonAlpha);
        sb.append(", historyContentAlpha=");
        sb.append(this.historyContentAlpha);
        sb.append(", shouldShowMessageListLoadingOverlay=");
        // The two overlay flags and the labels around them are handed to
        // ComposeHelpers.appendBoolPairs together with the closing label. After that, only the
        // last alpha and the closing parenthesis are appended.
        ComposeHelpers.appendBoolPairs(sb, this.shouldShowMessageListLoadingOverlay, ", shouldRenderMessageListLoadingOverlay=", this.shouldRenderMessageListLoadingOverlay, ", initialLoadingIndicatorAlpha=");
        return sb.append(this.initialLoadingIndicatorAlpha).append(")").toString();
    }
}
