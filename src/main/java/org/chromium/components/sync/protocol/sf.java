/*
 * Builds at class load an int array indexed by MethodToInvoke ordinal that sends seven constants,
 * NEW_MUTABLE_INSTANCE through SET_MEMOIZED_IS_INITIALIZED, to the values 1 to 7. Unassigned
 * ordinals stay at Java's default 0.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Lookup table from method kind ordinals to switch indices.
public abstract class sf {
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke;

    static {
        // Sized by values() when the class loads, so the table matches the enum present at run
        // time.
        int[] iArr = new int[MethodToInvoke.values().length];
        $SwitchMap$com$google$protobuf$MethodToInvoke = iArr;
        // Wrapping each store separately means a missing constant costs only its own entry, which
        // stays 0, instead of aborting the whole static block.
        try {
            iArr[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignored2) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignored3) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (java.lang.NoSuchFieldError ignored4) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (java.lang.NoSuchFieldError ignored5) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (java.lang.NoSuchFieldError ignored6) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (java.lang.NoSuchFieldError ignored7) {
        }
    }
}
