/*
 * Decodes a byte array with a given charset and returns null instead of throwing when decoding
 * fails.
 */
package com.bravador.ai.chat;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.Result;

public abstract class Cp437Decoder {
   public static final Charset cp437Charset;

   static {
      cp437Charset = Charset.forName("CP437");
   }

   public static String decode2(byte[] bytes, Charset charset) {
      Object result;
      try {
         // newDecoder reports malformed or unmappable input as an error, so such bytes give null
         // here instead of replacement characters. A null array or a null charset also gives null.
         result = charset.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
      } catch (Throwable e) {
         result = kotlin.ResultKt.createFailure(e);
      }

      if ((result instanceof Result.Failure)) {
         result = null;
      }

      return (String)result;
   }
}
