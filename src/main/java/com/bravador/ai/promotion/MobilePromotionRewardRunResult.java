package com.bravador.ai.promotion;

/**
 * Result of a reward run; equality and hashing depend only on announcementAvailable.
 */
public final class MobilePromotionRewardRunResult {
    public final boolean announcementAvailable;

    public MobilePromotionRewardRunResult(boolean announcementAvailable) {
        this.announcementAvailable = announcementAvailable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobilePromotionRewardRunResult)) {
            return false;
        }
        return this.announcementAvailable == ((MobilePromotionRewardRunResult) obj).announcementAvailable;
    }

    @Override
    public final int hashCode() {
        // Same values as Boolean.hashCode: true gives 1231 and false gives 1237, so equal results
        // hash equally.
        return this.announcementAvailable ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "MobilePromotionRewardRunResult(announcementAvailable=" + this.announcementAvailable + ')';
    }
}
