/*
 * Builds an array that maps each MethodToInvoke ordinal to a case number from 1 to 7. A switch can
 * index the array with invoke.ordinal() and branch on those small constants. The array is filled
 * once, when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Ordinal lookup table for switches over MethodToInvoke.
public abstract class MethodToInvokeSwitchMapSecond {
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke;

    static {
        // The array is sized by the enum's current constant count, so every ordinal is a valid
        // index. Any slot that is never assigned stays 0, which matches no case.
        int[] map = new int[MethodToInvoke.values().length];
        $SwitchMap$com$google$protobuf$MethodToInvoke = map;
        // If the running enum lacks a constant, accessing it throws NoSuchFieldError. Catching the
        // error leaves that slot at 0 and still lets the remaining entries load.
        try {
            map[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
