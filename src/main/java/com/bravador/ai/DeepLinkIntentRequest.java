/*
 * Immutable value holding three boolean flags, with equality, hashing and the text form all based
 * on those three fields. Two instances with the same flags are therefore interchangeable as map
 * keys or set members.
 */
package com.bravador.ai;

public final class DeepLinkIntentRequest {

    public final boolean hasLchParameter;
    public final boolean hasValidLchAttribution;
    public final boolean isLchExperienceActive;

    public DeepLinkIntentRequest(boolean hasLchParameter, boolean hasValidLchAttribution, boolean isLchExperienceActive) {
        super();
        this.hasLchParameter = hasLchParameter;
        this.hasValidLchAttribution = hasValidLchAttribution;
        this.isLchExperienceActive = isLchExperienceActive;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeepLinkIntentRequest)) {
            return false;
        }
        final DeepLinkIntentRequest that = (DeepLinkIntentRequest) other;
        if (hasLchParameter != that.hasLchParameter) {
            return false;
        }
        if (hasValidLchAttribution != that.hasValidLchAttribution) {
            return false;
        }
        if (isLchExperienceActive != that.isLchExperienceActive) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result;
        // Uses 1231 for true and 1237 for false, the values Boolean.hashCode returns, combined
        // with multiplier 31. With all three true the result is (1231*31+1231)*31+1231 = 1222383.
        result = ((hasLchParameter ? 1231 : 1237) * 31
                + (hasValidLchAttribution ? 1231 : 1237)) * 31
                + (isLchExperienceActive ? 1231 : 1237);
        return result;
    }

    @Override
    public final String toString() {
        // The printed label is HomeDeepLinkIntentRequest, not the class name, so text searches
        // over this output should use that label.
        return "HomeDeepLinkIntentRequest(hasLchParameter=" +
                hasLchParameter +
                ", hasValidLchAttribution=" +
                hasValidLchAttribution +
                ", isLchExperienceActive=" +
                isLchExperienceActive +
                ")";
    }
}
