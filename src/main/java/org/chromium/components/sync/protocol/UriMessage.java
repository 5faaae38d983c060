/*
 * Holds a single uri string as a protobuf lite message. The protobuf runtime drives it through
 * dynamicMethod: it asks for a fresh instance, a builder, a shared parser that is created on first
 * use, the default instance, or the field layout that maps the uri field onto uri_. Because a
 * parse starts from a new instance, an absent uri reads as the constructor's value.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class UriMessage extends com.google.protobuf.GeneratedMessageLite
{
    /**
     * Created on the first GET_PARSER request and reused after that. It is volatile so threads can
     * read it without the lock once it is set.
     */
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int URI_FIELD_NUMBER = 1;
    private static final UriMessage DEFAULT_INSTANCE;
    /**
     * Presence bit for the optional uri field, which the runtime reads and sets.
     */
    private int bitField0_;
    private String uri_;
    
    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(UriMessage.class, DEFAULT_INSTANCE = new UriMessage());
    }
    
    public UriMessage() {
        this.uri_ = "";
    }
    
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            // No initialization state is cached: the set request is ignored and the get request
            // always answers 1.
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                // Fast path: once the parser exists, it is returned without synchronizing.
                if ((parser = UriMessage.PARSER) == null) {
                    synchronized (UriMessage.class) {
                        // The second check inside the lock stops two threads that both saw null
                        // from each creating and storing a parser.
                        if ((parser = UriMessage.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            UriMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return UriMessage.DEFAULT_INSTANCE;
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime finds uri_ and its presence bits by these names, so renaming either
                // field means changing the string here too.
                return newMessageInfo(UriMessage.DEFAULT_INSTANCE, "", new Object[] { "bitField0_", "uri_" });
            }
            case NEW_BUILDER: {
                // Builders start from the shared default instance.
                return new ProtoBuilderWrapper(UriMessage.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new UriMessage();
            }
            default: {
                // Requests not listed above are unsupported.
                throw new UnsupportedOperationException();
            }
        }
    }
}
