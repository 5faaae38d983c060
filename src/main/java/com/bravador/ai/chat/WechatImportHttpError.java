/*
 * Exception carrying the HTTP status of an import request, also built into its message: status 404
 * gives "import_http_404".
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class WechatImportHttpError extends Exception {

   public static final int $stable = 8;
   private final int status;

   public WechatImportHttpError(int status) {
      super("import_http_" + status);
      this.status = status;
   }

   public final int getStatus() {
      return this.status;
   }
}
