/*
 * Builds a lookup table from each MethodToInvoke constant's ordinal to a fixed case number from 1
 * to 7. The table is filled once, when the class loads, through getMethodToInvokeSwitchMap.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/** Maps each MethodToInvoke ordinal to its case index for enum switches. */
public abstract class MethodToInvokeSwitchMap5 {
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke =
            getMethodToInvokeSwitchMap();

    private static int[] getMethodToInvokeSwitchMap() {
        // The array is sized by the enum's current constant count, so any constant not assigned
        // below keeps the value 0.
        int[] $switchmap = new int[MethodToInvoke.values().length];
        // Each assignment has its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError for that slot only. The error is swallowed, and the other six slots are
        // still filled.
        try {
            $switchmap[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] =
                    1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $switchmap[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $switchmap[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] =
                    3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $switchmap[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] =
                    4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $switchmap[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $switchmap[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED
                    .ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $switchmap[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED
                    .ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        return $switchmap;
    }
}
