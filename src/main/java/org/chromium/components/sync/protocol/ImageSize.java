/*
 * A protobuf lite message with two int fields, width as field 1 and height as field 2.
 * dynamicMethod answers the library's requests for new instances, a builder seeded with the
 * default instance, the field layout, the registered default, and a parser built once on first
 * use. The initialization flag is fixed rather than stored.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ImageSize extends com.google.protobuf.GeneratedMessageLite {
    public static final int HEIGHT_FIELD_NUMBER = 2;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private static final ImageSize DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private int height_;
    private int width_;

    static {
        ImageSize imageSize = new ImageSize();
        DEFAULT_INSTANCE = imageSize;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ImageSize.class, imageSize);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object argument, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ImageSize();
            case NEW_BUILDER:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The array lists bitField0_ first, then width_ and height_ in field-number order,
                // 1 then 2.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "width_", "height_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Same lock-then-recheck pattern. A second thread that waits on the lock finds
                // PARSER already set and returns that same parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (ImageSize.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1 and keeps no cached flag, so the SET_MEMOIZED_IS_INITIALIZED
                // branch ignores its argument and returns null.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
