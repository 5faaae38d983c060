/*
 * Builds a table, once at class initialization, from each protobuf MethodToInvoke constant's
 * ordinal to a fixed case number from 1 to 7.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public abstract class MethodToInvokeSwitchMapE {
    /**
     * The array is sized from the runtime enum, so every ordinal has a slot, and a slot that no
     * assignment below reaches stays 0. For example, if GET_DEFAULT_INSTANCE had ordinal 3, slot 3
     * would hold 4.
     */
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke = new int[MethodToInvoke.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the runtime enum fails only
        // its own entry and the rest are still filled.
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
