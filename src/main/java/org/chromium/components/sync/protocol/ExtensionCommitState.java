/*
 * Defines a protobuf-lite message pairing a string id (field 1) with an int counter (field 2).
 * dynamicMethod answers the runtime's requests for a new instance, a builder, the schema, the
 * default instance and the parser. The registered DEFAULT_INSTANCE is shared and immutable, and
 * the parser is built from it on first use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ExtensionCommitState extends com.google.protobuf.GeneratedMessageLite {
    public static final int BOOKMARK_WRITES_SINCE_LAST_COMMIT_FIELD_NUMBER = 2;
    public static final int EXTENSION_ID_FIELD_NUMBER = 1;
    private static final ExtensionCommitState DEFAULT_INSTANCE = new ExtensionCommitState();
    private static volatile com.google.protobuf.Parser PARSER = null;
    /**
     * Presence bits for the two optional fields; it comes first in the message-info array.
     */
    private int bitField0_;
    private int bookmarkWritesSinceLastCommit_;
    private String extensionId_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ExtensionCommitState.class, ExtensionCommitState.DEFAULT_INSTANCE);
    }

    public ExtensionCommitState() {
        super();
        // Only the string field needs a start value, so reads never see null; the counter starts
        // at 0.
        this.extensionId_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ExtensionCommitState();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(ExtensionCommitState.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // After bitField0_, the names follow field-number order: extensionId_ is 1 and
                // bookmarkWritesSinceLastCommit_ is 2. Keep them aligned with the *_FIELD_NUMBER
                // constants.
                Object[] fields = new Object[]{"bitField0_", "extensionId_", "bookmarkWritesSinceLastCommit_"};
                return newMessageInfo(ExtensionCommitState.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return ExtensionCommitState.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER: the unlocked read serves later
                // callers, and the re-read under the class lock makes racing first callers share
                // one parser.
                com.google.protobuf.Parser parser = ExtensionCommitState.PARSER;
                if(parser == null) {
                    synchronized(ExtensionCommitState.class) {
                        parser = ExtensionCommitState.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            ExtensionCommitState.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1, so the message is treated as initialized without any field check; the
                // SET case stores nothing.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Rejects any selector not handled above.
                throw new UnsupportedOperationException();
            }
        }
    }

}
