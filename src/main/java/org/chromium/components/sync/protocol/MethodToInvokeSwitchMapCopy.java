/*
 * Builds the same ordinal-to-case table as the other switch-map classes in a static block, but
 * writes the seven constants in a different order.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/** Maps each MethodToInvoke ordinal to its case index for enum switches. */
public abstract class MethodToInvokeSwitchMapCopy {
    /**
     * The length follows MethodToInvoke.values(), so the table grows with the enum, and any
     * unlisted constants read as 0.
     */
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke =
            new int[MethodToInvoke.values()
                    .length];

    static {
        // The order of these writes does not change the result, because each one targets a
        // distinct slot with a fixed number. GET_MEMOIZED_IS_INITIALIZED maps to 6 here just as in
        // the other tables. A NoSuchFieldError from one missing constant leaves only that slot at
        // 0.
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke
                    .GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke
                    .SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke
                    .BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke
                    .NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke
                    .NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke
                    .GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke
                    .GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError unused7) {
        }
    }
}
