/*
 * Returns a fixed value chosen by kind. Kinds 0 to 4 give constant log messages, and any other
 * kind gives a list serializer for WechatImportFile.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class ChatDebugLogSupplier implements ActionCallback {

   public final int kind;

   public ChatDebugLogSupplier(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return "voice hold raw down";
         case 1:
            return "voice hold raw tap before long press";
         case 2:
            return "voice hold raw start";
         case 3: {
            // Kinds 3 and 4 read WechatImporter.INSTANCE before returning their text, which
            // initializes that class on first use.
            WechatImporter launcher = WechatImporter.INSTANCE;
            return "cleanup deferred to server expiry";
         }
         case 4: {
            WechatImporter launcher = WechatImporter.INSTANCE;
            return "launch accepted miniProgramType=release";
         }
         default:
            // The default result is a serializer, not a string, so a caller expecting log text
            // must keep kind within 0 to 4.
            return BuiltinSerializersKt.ListSerializer(WechatImportFile.Companion.serializer());
      }
   }
}
