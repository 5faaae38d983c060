/*
 * Defines a lite protobuf message holding one repeated field, apps_, whose elements are
 * WorkspaceDeskWindowSpecifics messages. The protobuf runtime drives it through dynamicMethod: it
 * asks for fresh instances, builders, the default instance, a parser and a message-info table, and
 * uses that table to reach apps_ by reflection. The static block must run first, so that
 * DEFAULT_INSTANCE is set and registered before any of those requests.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class AppsList extends GeneratedMessageLite {
    public static final int APPS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list rather than null, so readers of a new message see zero apps.
     */
    private Internal.ProtobufList apps_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();

    private static final AppsList DEFAULT_INSTANCE;

    static {
        AppsList defaultInstance = new AppsList();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AppsList.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppsList();
            case NEW_BUILDER:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The runtime finds apps_ by this name, and the class after it tells the runtime
                // which element type to parse; renaming the field without updating the string
                // breaks parsing.
                Object[] objects =
                        new Object[] {
                            "apps_",
                            WorkspaceDeskWindowSpecifics.class
                        };
                return newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AppsList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser PARSER;
}
