/*
 * Holds a one-member favicon type enum numbered 1. forNumber decodes and getNumber encodes it, and
 * the value map and verifier give the runtime the same lookup.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public enum SessionTab$FaviconType implements Internal.EnumLite {
    TYPE_WEB_FAVICON(1);
    
    public static final int TYPE_WEB_FAVICON_VALUE = 1;
    private static final Internal.EnumLiteMap internalValueMap = SessionTab$FaviconType::forNumber;
    private final int value;

    private SessionTab$FaviconType(int value) {
        this.value = value;
    }

    /**
     * Only 1 is accepted. Even 0 gives null, because no constant has the number 0, so callers must
     * handle null for any other input.
     */
    public static SessionTab$FaviconType forNumber(int number) {
        if (number != 1) {
            return null;
        }
        return TYPE_WEB_FAVICON;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return FaviconTypeVerifier.INSTANCE;
    }

    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SessionTab$FaviconType valueOf(int number) {
        return forNumber(number);
    }
}
