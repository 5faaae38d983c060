/*
 * Defines a protobuf-lite message that describes one window with thirteen optional fields: nested
 * bounds (1) and app (4) messages, four enum-typed ints (2, 7, 8, 9), plain numbers such as
 * z-index, window id, display id and snap percentage, and three strings. dynamicMethod gives the
 * runtime the schema, including enum verifiers, along with the registered default instance and a
 * lazily built shared parser. Enum fields are stored as raw ints, and their verifiers are
 * consulted during parsing.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class WorkspaceDeskWindowSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int APP_FIELD_NUMBER = 4;
    public static final int APP_NAME_FIELD_NUMBER = 10;
    public static final int CONTAINER_FIELD_NUMBER = 8;
    private static final WorkspaceDeskWindowSpecifics DEFAULT_INSTANCE = new WorkspaceDeskWindowSpecifics();
    public static final int DISPLAY_ID_FIELD_NUMBER = 6;
    public static final int DISPOSITION_FIELD_NUMBER = 9;
    public static final int OVERRIDE_URL_FIELD_NUMBER = 13;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PRE_MINIMIZED_WINDOW_STATE_FIELD_NUMBER = 7;
    public static final int SNAP_PERCENTAGE_FIELD_NUMBER = 12;
    public static final int TITLE_FIELD_NUMBER = 11;
    public static final int WINDOW_BOUND_FIELD_NUMBER = 1;
    public static final int WINDOW_ID_FIELD_NUMBER = 5;
    public static final int WINDOW_STATE_FIELD_NUMBER = 2;
    public static final int Z_INDEX_FIELD_NUMBER = 3;
    /**
     * Message-typed fields such as app_ and windowBound_ stay null until they are set; they are
     * not initialized in the constructor.
     */
    private AppSpecifics app_;
    /**
     * Presence bits for the thirteen optional fields.
     */
    private int bitField0_;
    private String appName_;
    private int container_;
    private long displayId_;
    private int disposition_;
    private String overrideUrl_;
    private int preMinimizedWindowState_;
    private int snapPercentage_;
    private WindowBounds windowBound_;
    private String title_;
    private int windowId_;
    /**
     * Holds a WindowState number as an int, as does preMinimizedWindowState_; container_ and
     * disposition_ likewise hold LaunchContainer and WindowOpenDisposition numbers.
     */
    private int windowState_;
    private int zIndex_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(WorkspaceDeskWindowSpecifics.class, WorkspaceDeskWindowSpecifics.DEFAULT_INSTANCE);
    }

    public WorkspaceDeskWindowSpecifics() {
        super();
        // Only the three string fields get start values, so they are never null; the numeric
        // fields start at 0.
        this.appName_ = "";
        this.title_ = "";
        this.overrideUrl_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new WorkspaceDeskWindowSpecifics();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(WorkspaceDeskWindowSpecifics.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // After bitField0_, fields 1 through 13 appear in field-number order. Each
                // enum-typed int is followed by its enum's verifier, which lets the parser reject
                // numbers that are not known constants. windowState_ and preMinimizedWindowState_
                // both use the WindowState verifier. Inserting a field means adding its name, plus
                // a verifier if it is an enum, at its number's position.
                Object[] fields = new Object[]{"bitField0_", "windowBound_", "windowState_", WorkspaceDeskSpecifics$WindowState.internalGetVerifier(), "zIndex_", "app_", "windowId_", "displayId_", "preMinimizedWindowState_", WorkspaceDeskSpecifics$WindowState.internalGetVerifier(), "container_", WorkspaceDeskSpecifics$LaunchContainer.internalGetVerifier(), "disposition_", WorkspaceDeskSpecifics$WindowOpenDisposition.internalGetVerifier(), "appName_", "title_", "snapPercentage_", "overrideUrl_"};
                return newMessageInfo(WorkspaceDeskWindowSpecifics.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return WorkspaceDeskWindowSpecifics.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile read skips the lock once a parser exists; the second read under the
                // class lock keeps racing first callers from storing two parsers.
                com.google.protobuf.Parser parser = WorkspaceDeskWindowSpecifics.PARSER;
                if(parser == null) {
                    synchronized(WorkspaceDeskWindowSpecifics.class) {
                        parser = WorkspaceDeskWindowSpecifics.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            WorkspaceDeskWindowSpecifics.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1, so the message is treated as initialized without checking fields; the
                // SET case keeps nothing.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Rejects any MethodToInvoke value not handled above.
                throw new UnsupportedOperationException();
            }
        }
    }

}
