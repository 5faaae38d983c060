/*
 * A stateless holder for the fixed title and message of a permission notice. Every instance is
 * equal to every other, and toString includes both strings.
 */
package com.bravador.ai.settings;

public final class SettingsAvatarPermissionNotice {
    /** Shown while the camera permission is asked for (the avatar editor's purpose banner). */
    public final String getTitle() {
        return "\u76f8\u673a\u6743\u9650\u8bf4\u660e";
    }

    public final String getMessage() {
        return "\u7528\u4e8e\u62cd\u6444\u5e76\u8bbe\u7f6e\u4f60\u7684\u5934\u50cf\uff0c\u7167\u7247\u4ec5\u5728\u4f60\u786e\u8ba4\u4f7f\u7528\u540e\u4e0a\u4f20";
    }

    @Override
    public final boolean equals(Object obj) {
        // The class holds no state, so any two instances compare equal.
        return this == obj || (obj instanceof SettingsAvatarPermissionNotice);
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which treats all instances as
        // equal.
        return -807702781;
    }

    @Override
    public final String toString() {
        return "SettingsAvatarPermissionNotice(title=" + getTitle() + ", message=" + getMessage() + ")";
    }
}
