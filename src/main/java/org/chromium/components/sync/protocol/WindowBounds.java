/*
 * Protobuf lite message holding four int window bounds, top, left, width and height, with
 * bitField0_ tracking which are present. The runtime reaches all behavior through dynamicMethod,
 * which supplies fresh instances, a builder, the registered default instance, a parser created
 * once on first request, and the field-name table used for encoding.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class WindowBounds extends com.google.protobuf.GeneratedMessageLite {
    public static final int HEIGHT_FIELD_NUMBER = 4;
    public static final int LEFT_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int TOP_FIELD_NUMBER = 1;
    public static final int WIDTH_FIELD_NUMBER = 3;
    private static final WindowBounds DEFAULT_INSTANCE = new WindowBounds();
    private int bitField0_;
    private int height_;
    private int left_;
    private int top_;
    private int width_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(WindowBounds.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object other, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WindowBounds();
            case NEW_BUILDER:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                // Names after bitField0_ run in field-number order, so top_ is field 1 and height_
                // is field 4, even though the constants above are declared alphabetically.
                Object[] fields = new Object[]{"bitField0_", "top_", "left_", "width_", "height_"};
                WindowBounds defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "", fields);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                // Only a caller that finds PARSER null takes the class lock; the recheck inside
                // stops a second thread from replacing a parser another thread just created.
                if (parser == null) {
                    com.google.protobuf.Parser created;
                    synchronized (WindowBounds.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other request from the runtime is unsupported and fails here.
                throw new UnsupportedOperationException();
        }
    }
}
