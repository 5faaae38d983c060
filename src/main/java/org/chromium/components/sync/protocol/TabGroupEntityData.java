/*
 * Defines a protobuf-lite message holding a guid string, creation and update times stored as
 * longs, and one payload chosen between a group (field 4) and a tab (field 5). No accessors are
 * declared, so the runtime reads and fills every field by name through dynamicMethod. That method
 * also supplies fresh instances, builders and a parser, all based on the default instance
 * registered at class load.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class TabGroupEntityData extends com.google.protobuf.GeneratedMessageLite {
   public static final int CREATION_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 2;
   public static final int GROUP_FIELD_NUMBER = 4;
   public static final int GUID_FIELD_NUMBER = 1;
   private static volatile com.google.protobuf.Parser PARSER;
   public static final int TAB_FIELD_NUMBER = 5;
   public static final int UPDATE_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 3;
   private static final TabGroupEntityData DEFAULT_INSTANCE;
   private int bitField0_;
   private long creationTimeWindowsEpochMicros_;
   /**
    * Holds whichever payload is set, and entityCase_ records which one it is; its start value of 0
    * means no payload has been chosen.
    */
   private Object entity_;
   private int entityCase_ = 0;
   private String guid_ = "";
   private long updateTimeWindowsEpochMicros_;

   static {
      TabGroupEntityData defaultInstance = new TabGroupEntityData();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TabGroupEntityData.class, defaultInstance);
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
      switch (method) {
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         case BUILD_MESSAGE_INFO:
            // The chosen value and its case come first, then the presence bits and the plain
            // fields; the two class objects tell the runtime which message types to create for the
            // group and tab alternatives.
            Object[] objects = new Object[]{"entity_", "entityCase_", "bitField0_", "guid_", "creationTimeWindowsEpochMicros_", "updateTimeWindowsEpochMicros_", SavedTabGroupProto.class, TabEntity.class};
            TabGroupEntityData defaultInstance = DEFAULT_INSTANCE;
            return newMessageInfo(defaultInstance, "", objects);
         case NEW_MUTABLE_INSTANCE:
            return new TabGroupEntityData();
         case NEW_BUILDER:
            return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked lazy setup: the second read under the class lock stops two threads
            // that both saw null from each publishing a parser.
            com.google.protobuf.Parser parser = PARSER;
            if (parser == null) {
               synchronized (TabGroupEntityData.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         default:
            throw new UnsupportedOperationException();
      }
   }
}
