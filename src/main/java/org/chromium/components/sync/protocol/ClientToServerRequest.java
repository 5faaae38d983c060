/*
 * Holds one sync client-to-server request as a protobuf-lite message. Its fields include share and
 * store-birthday strings, a protocol version, a message-contents enum number, and commit and
 * get-updates payloads. Each static setter writes one field and ORs that field's presence bit into
 * bitField0_, so the runtime can tell set fields from defaults. All runtime work goes through
 * dynamicMethod, which supplies new instances, builders seeded from the shared DEFAULT_INSTANCE,
 * the field layout and a lazily created parser shared by all threads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ClientToServerRequest extends com.google.protobuf.GeneratedMessageLite {
   public static final int API_KEY_FIELD_NUMBER = 12;
   public static final int BAG_OF_CHIPS_FIELD_NUMBER = 11;
   public static final int CLEAR_SERVER_DATA_FIELD_NUMBER = 15;
   public static final int CLIENT_STATUS_FIELD_NUMBER = 13;
   public static final int COMMIT_FIELD_NUMBER = 4;
   public static final int DEBUG_INFO_FIELD_NUMBER = 10;
   private static final ClientToServerRequest DEFAULT_INSTANCE;
   public static final int GET_UPDATES_FIELD_NUMBER = 5;
   public static final int INVALIDATOR_CLIENT_ID_FIELD_NUMBER = 14;
   public static final int MESSAGE_CONTENTS_FIELD_NUMBER = 3;
   private static volatile com.google.protobuf.Parser PARSER = null;
   public static final int PROTOCOL_VERSION_FIELD_NUMBER = 2;
   public static final int SHARE_FIELD_NUMBER = 1;
   public static final int STORE_BIRTHDAY_FIELD_NUMBER = 7;
   private ServerChipsSpecifics bagOfChips_;
   /**
    * Presence bits used by the setters below: share 1, messageContents 4, commit 8, getUpdates 16,
    * storeBirthday 32.
    */
   private int bitField0_;
   private EmptyMessage2 clearServerData_;
   private ActionHandler clientStatus_;
   private SyncEntriesMessage commit_;
   private ApiResult4 debugInfo_;
   private GetUpdatesMessage getUpdates_;
   /**
    * The setter case in dynamicMethod writes only 1 or 0, so the starting 2 means no result has
    * been cached yet.
    */
   private byte memoizedIsInitialized = (byte)2;
   private int messageContents_;
   private int protocolVersion_;
   private String share_;
   private String storeBirthday_;
   private String apiKey_;
   private String invalidatorClientId_;

   static {
      ClientToServerRequest instance = new ClientToServerRequest();
      DEFAULT_INSTANCE = instance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ClientToServerRequest.class, instance);
   }

   public ClientToServerRequest() {
      this.share_ = "";
      // Non-zero defaults that stay in place until a setter overwrites them.
      this.protocolVersion_ = 99;
      this.messageContents_ = 1;
      this.storeBirthday_ = "";
      this.apiKey_ = "";
      this.invalidatorClientId_ = "";
   }

   public static void setCommit(ClientToServerRequest request, SyncEntriesMessage commit) {
      // Dereferences request so that a null request throws NullPointerException before any field
      // changes.
      request.getClass();
      request.commit_ = commit;
      request.bitField0_ |= 8;
   }

   public static void setGetUpdates(ClientToServerRequest request, GetUpdatesMessage getUpdates) {
      request.getClass();
      request.getUpdates_ = getUpdates;
      request.bitField0_ |= 16;
   }

   public static void setMessageContents(ClientToServerRequest request, ClientToServerMessage$Contents contents) {
      request.getClass();
      // Stores the enum's wire number rather than the enum object, which matches the int field
      // listed in the message info.
      request.messageContents_ = contents.getNumber();
      request.bitField0_ |= 4;
   }

   public static void setShare(ClientToServerRequest request, String share) {
      request.getClass();
      request.bitField0_ |= 1;
      request.share_ = share;
   }

   public static void setStoreBirthday(ClientToServerRequest request, String storeBirthday) {
      request.getClass();
      request.bitField0_ |= 32;
      request.storeBirthday_ = storeBirthday;
   }

   /**
    * The cast holds because the NEW_BUILDER case in dynamicMethod creates an
    * AccountPayloadSerializers.
    */
   public static AccountPayloadSerializers newBuilder() {
      return (AccountPayloadSerializers)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
      int initialized = 1;
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new ClientToServerRequest();
      case NEW_BUILDER:
         return new AccountPayloadSerializers(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         // The field names follow bitField0_ in the order the runtime maps them to fields, so
         // reordering them would mismatch values. The verifier placed right after messageContents_
         // checks that field's enum numbers.
         Object[] objects = new Object[]{"bitField0_", "share_", "protocolVersion_", "messageContents_", ClientToServerMessage$Contents.internalGetVerifier(), "commit_", "getUpdates_", "storeBirthday_", "debugInfo_", "", "apiKey_", "clientStatus_", "invalidatorClientId_", "clearServerData_"};
         return newMessageInfo(DEFAULT_INSTANCE, "", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the parser with double-checked locking.
         com.google.protobuf.Parser parser = PARSER;
         if (parser == null) {
            synchronized(ClientToServerRequest.class) {
               // Re-read inside the lock so that a thread which lost the race reuses the parser
               // another thread already published instead of making a second one.
               parser = PARSER;
               if (parser == null) {
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return this.memoizedIsInitialized;
      case SET_MEMOIZED_IS_INITIALIZED:
         // A null argument caches not-initialized (0), and any other argument caches initialized
         // (1).
         if (argument == null) {
            initialized = 0;
         }

         this.memoizedIsInitialized = (byte)initialized;
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }
}
