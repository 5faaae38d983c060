/*
 * Holds one sync entity as a protobuf-lite message with identifiers, a parent link, a version and
 * timestamps, names, tags, deletion and folder flags, and nested payloads. Callers fill an
 * instance through the static setters, each of which writes one field and raises that field's
 * presence bit in bitField0_. The getters read the values back, and the has-methods test the same
 * bits. The runtime creates, copies and parses instances through dynamicMethod, starting from the
 * default instance registered at class load, and newBuilder hands out a typed builder made from
 * that instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SyncEntityData extends com.google.protobuf.GeneratedMessageLite {
   public static final int CLIENT_TAG_HASH_FIELD_NUMBER = 23;
   public static final int COLLABORATION_FIELD_NUMBER = 27;
   public static final int CTIME_FIELD_NUMBER = 6;
   public static final int DELETED_FIELD_NUMBER = 18;
   public static final int FOLDER_FIELD_NUMBER = 22;
   public static final int ID_STRING_FIELD_NUMBER = 1;
   public static final int INSERT_AFTER_ITEM_ID_FIELD_NUMBER = 16;
   public static final int MTIME_FIELD_NUMBER = 5;
   public static final int NAME_FIELD_NUMBER = 7;
   public static final int NON_UNIQUE_NAME_FIELD_NUMBER = 8;
   public static final int ORIGINATOR_CACHE_GUID_FIELD_NUMBER = 19;
   public static final int ORIGINATOR_CLIENT_ITEM_ID_FIELD_NUMBER = 20;
   public static final int PARENT_ID_STRING_FIELD_NUMBER = 2;
   private static volatile com.google.protobuf.Parser PARSER;
   public static final int POSITION_IN_PARENT_FIELD_NUMBER = 15;
   public static final int SERVER_DEFINED_UNIQUE_TAG_FIELD_NUMBER = 10;
   public static final int SPECIFICS_FIELD_NUMBER = 21;
   public static final int UNIQUE_POSITION_FIELD_NUMBER = 25;
   public static final int VERSION_FIELD_NUMBER = 4;
   private static final SyncEntityData DEFAULT_INSTANCE;
   /**
    * Presence bits; the accessors use bits that double along the BUILD_MESSAGE_INFO list:
    * idString_ 1, version_ 4, mtime_ 8, ctime_ 16, name_ 32, up to uniquePosition_ 65536. A setter
    * and its has-method must use the same constant, or presence is reported for the wrong field.
    */
   private int bitField0_;
   /**
    * No accessor in this class touches this field; the runtime reaches it by name through the
    * field list.
    */
   private CollaborationSpecifics collaboration_;
   private long ctime_;
   private boolean deleted_;
   private boolean folder_;
   private String idString_ = "";
   private String parentIdString_ = "";
   private long version_;
   private long mtime_;
   private String name_ = "";
   private String nonUniqueName_ = "";
   private String serverDefinedUniqueTag_ = "";
   private long positionInParent_;
   private String insertAfterItemId_ = "";
   private String originatorCacheGuid_ = "";
   private String originatorClientItemId_ = "";
   /**
    * Null means never set, and getSpecifics then returns DeskPreferenceSpecifics.u() instead.
    */
   private DeskPreferenceSpecifics specifics_;
   private String clientTagHash_ = "";
   private DeskLayoutSpecifics uniquePosition_;

   static {
      SyncEntityData defaultInstance = new SyncEntityData();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SyncEntityData.class, defaultInstance);
   }

   /**
    * The cast holds because createBuilder goes through the NEW_BUILDER case, which constructs a
    * DeskSpecificsBuilder from the default instance.
    */
   public static DeskSpecificsBuilder newBuilder() {
      return (DeskSpecificsBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   /**
    * Writes straight into the given instance and raises bit 32768 so hasClientTagHash reports
    * true; entity.getClass() throws NullPointerException on a null entity before anything changes.
    */
   public static void setClientTagHash(SyncEntityData entity, String value) {
      entity.getClass();
      entity.bitField0_ |= 32768;
      entity.clientTagHash_ = value;
   }

   /**
    * Raises bit 16, so a ctime of 0 still counts as present for hasCtime, unlike an entity where
    * ctime was never set.
    */
   public static void setCtime(SyncEntityData entity, long value) {
      entity.bitField0_ |= 16;
      entity.ctime_ = value;
   }

   /**
    * Raises bit 1024, but isDeleted reads only the value, so an unset entity and one set to false
    * both return false there.
    */
   public static void setDeleted(SyncEntityData entity, boolean value) {
      entity.bitField0_ |= 1024;
      entity.deleted_ = value;
   }

   /**
    * Raises bit 16384, which lets hasFolder tell an explicit false from a flag that was never set.
    */
   public static void setFolder(SyncEntityData entity, boolean value) {
      entity.bitField0_ |= 16384;
      entity.folder_ = value;
   }

   /**
    * Both getClass calls are null checks: a null entity or a null value throws
    * NullPointerException before the bit or the field changes, so this path never stores null in
    * idString_.
    */
   public static void setIdString(SyncEntityData entity, String value) {
      entity.getClass();
      value.getClass();
      entity.bitField0_ |= 1;
      entity.idString_ = value;
   }

   /**
    * Raises bit 8, so hasMtime is true even when the stored time is 0.
    */
   public static void setMtime(SyncEntityData entity, long value) {
      entity.bitField0_ |= 8;
      entity.mtime_ = value;
   }

   /**
    * Rejects a null entity or name with NullPointerException, then raises bit 32.
    */
   public static void setName(SyncEntityData entity, String value) {
      entity.getClass();
      value.getClass();
      entity.bitField0_ |= 32;
      entity.name_ = value;
   }

   /**
    * Same null checks as setName, with bit 64.
    */
   public static void setNonUniqueName(SyncEntityData entity, String value) {
      entity.getClass();
      value.getClass();
      entity.bitField0_ |= 64;
      entity.nonUniqueName_ = value;
   }

   /**
    * Stores the reference as given and raises bit 8192 for hasSpecifics.
    */
   public static void setSpecifics(SyncEntityData entity, DeskPreferenceSpecifics value) {
      entity.getClass();
      entity.specifics_ = value;
      entity.bitField0_ |= 8192;
   }

   /**
    * Stores the reference as given and raises bit 65536 for hasUniquePosition.
    */
   public static void setUniquePosition(SyncEntityData entity, DeskLayoutSpecifics value) {
      entity.getClass();
      entity.uniquePosition_ = value;
      entity.bitField0_ |= 65536;
   }

   /**
    * Raises bit 4, so a version of 0 is still reported as present.
    */
   public static void setVersion(SyncEntityData entity, long value) {
      entity.bitField0_ |= 4;
      entity.version_ = value;
   }

   public final boolean isDeleted() {
      return this.deleted_;
   }

   public final boolean isFolder() {
      return this.folder_;
   }

   /**
    * Returns the empty string, not null, when unset; use hasIdString to tell that case apart from
    * an explicit empty id.
    */
   public final String getIdString() {
      return this.idString_;
   }

   public final long getMtime() {
      return this.mtime_;
   }

   public final String getName() {
      return this.name_;
   }

   public final String getNonUniqueName() {
      return this.nonUniqueName_;
   }

   /**
    * No setter in this class writes this field or its bit 4096; its value arrives through the
    * runtime, for example while parsing.
    */
   public final String getOriginatorClientItemId() {
      return this.originatorClientItemId_;
   }

   public final String getParentIdString() {
      return this.parentIdString_;
   }

   public final String getServerDefinedUniqueTag() {
      return this.serverDefinedUniqueTag_;
   }

   /**
    * When the field was never set, this returns DeskPreferenceSpecifics.u() instead of null;
    * hasSpecifics is how to tell the two cases apart.
    */
   public final DeskPreferenceSpecifics getSpecifics() {
      DeskPreferenceSpecifics current = this.specifics_;
      DeskPreferenceSpecifics result = current;
      if (current == null) {
         result = DeskPreferenceSpecifics.u();
      }

      return result;
   }

   /**
    * When the field was never set, this returns DeskLayoutSpecifics.p() instead of null; use
    * hasUniquePosition to tell whether a value was stored.
    */
   public final DeskLayoutSpecifics getUniquePosition() {
      DeskLayoutSpecifics current = this.uniquePosition_;
      DeskLayoutSpecifics result = current;
      if (current == null) {
         result = DeskLayoutSpecifics.p();
      }

      return result;
   }

   public final long getVersion() {
      return this.version_;
   }

   /**
    * Each has-method masks bitField0_ with its field's bit: after setClientTagHash the bits
    * include 32768, so the mask is nonzero and the result is true even for an empty hash.
    */
   public final boolean hasClientTagHash() {
      boolean result;
      if ((this.bitField0_ & 32768) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean hasCtime() {
      boolean result;
      if ((this.bitField0_ & 16) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean hasFolder() {
      boolean result;
      if ((this.bitField0_ & 16384) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean hasMtime() {
      boolean result;
      if ((this.bitField0_ & 8) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean hasOriginatorClientItemId() {
      boolean result;
      if ((this.bitField0_ & 4096) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Tests the presence bit of idString_.
   public final boolean hasIdString() {
      boolean result;
      if ((this.bitField0_ & 1) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * No setter here raises bit 128; it is set only when the runtime fills serverDefinedUniqueTag_,
    * for example from parsed data.
    */
   public final boolean hasServerDefinedUniqueTag() {
      boolean result;
      if ((this.bitField0_ & 128) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean hasSpecifics() {
      boolean result;
      if ((this.bitField0_ & 8192) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean hasUniquePosition() {
      boolean result;
      if ((this.bitField0_ & 65536) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
      switch (method) {
         case GET_MEMOIZED_IS_INITIALIZED:
            // The message always reports itself initialized, so no required-field check runs, and
            // the SET request stores nothing.
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         case BUILD_MESSAGE_INFO:
            // Names the fields in field-number order 1, 2, 4, 5, 6, 7, 8, 10, 15, 16, 18, 19, 20,
            // 21, 22, 23, 25, 27; the presence bits used by the accessors double along this same
            // order.
            Object[] objects = new Object[]{"bitField0_", "idString_", "parentIdString_", "version_", "mtime_", "ctime_", "name_", "nonUniqueName_", "serverDefinedUniqueTag_", "positionInParent_", "insertAfterItemId_", "deleted_", "originatorCacheGuid_", "originatorClientItemId_", "specifics_", "folder_", "clientTagHash_", "uniquePosition_", "collaboration_"};
            SyncEntityData defaultInstance = DEFAULT_INSTANCE;
            return newMessageInfo(defaultInstance, "", objects);
         case NEW_MUTABLE_INSTANCE:
            return new SyncEntityData();
         case NEW_BUILDER:
            // newBuilder's cast depends on this case returning a DeskSpecificsBuilder.
            return new DeskSpecificsBuilder(DEFAULT_INSTANCE);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked lazy setup: the volatile field is read once without the lock and read
            // again under it, so only one parser is ever published.
            com.google.protobuf.Parser parser = PARSER;
            if (parser == null) {
               synchronized (SyncEntityData.class) {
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

   /**
    * Returns the empty string when unset; hasClientTagHash tells that apart from an explicitly
    * empty hash.
    */
   public final String getClientTagHash() {
      return this.clientTagHash_;
   }

   /**
    * Returns 0 when unset; hasCtime tells that apart from a time explicitly set to 0.
    */
   public final long getCtime() {
      return this.ctime_;
   }
}
