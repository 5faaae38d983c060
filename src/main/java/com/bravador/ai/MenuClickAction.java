/*
 * Turns a menu click into a call on one stored callback. Depending on mode it forwards a fixed
 * string, a FeedbackEntryMode value or an address from HomeUrlProvider, or it hands the callback
 * to MainActivityKt$HomeWebBrowserScreen$showGridWithTransition$1.showGrid and returns that
 * helper's result.
 */
package com.bravador.ai;

import com.bravador.ai.feedback.FeedbackEntryMode;

import kotlin.Unit;

public final class MenuClickAction implements navigation.ActionCallback {
   // selects which of the merged lambda bodies runs
   public final int mode;
   public final navigation.ValueCallback2 callback;

   public MenuClickAction(navigation.ValueCallback2 callback, int mode) {
      this.mode = mode;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      switch(mode) {
      // Mode 0 is the only branch that returns the helper's result instead of Unit.
      case 0:
         return MainActivityKt$HomeWebBrowserScreen$showGridWithTransition$1.showGrid(callback);
      case 1:
         callback.invoke("current_page_menu");
         return Unit.INSTANCE;
      // Modes 2 and 3 pass enum values, so the callback must accept a FeedbackEntryMode as well as
      // strings.
      case 2:
         callback.invoke(FeedbackEntryMode.Suggestion);
         return Unit.INSTANCE;
      case 3:
         callback.invoke(FeedbackEntryMode.Report);
         return Unit.INSTANCE;
      case 4:
         callback.invoke("");
         return Unit.INSTANCE;
      // Modes 5 through 11 each pass one fixed address literal to the callback.
      case 5:
         callback.invoke("https://pages.example/html/1780648595854_03d1e6/index.html");
         return Unit.INSTANCE;
      case 6:
         callback.invoke("https://pages.example/html/1760014515950_627a50/index.html");
         return Unit.INSTANCE;
      case 7:
         callback.invoke("https://pages.example/html/1780645665435_35806c/index.html");
         return Unit.INSTANCE;
      case 8:
         callback.invoke("https://pages.example/html/1780645272192_43f208/index.html");
         return Unit.INSTANCE;
      case 9:
         callback.invoke("https://pages.example/html/1780645006374_d71d46/index.html");
         return Unit.INSTANCE;
      case 10:
         callback.invoke("https://beian.miit.gov.cn/#/Integrated/index");
         return Unit.INSTANCE;
      case 11:
         callback.invoke("https://pages.example/html/1772015848706_6a3328/index.html");
         return Unit.INSTANCE;
      // Any mode above 11, or any negative mode, reads the address at click time; when getUrl
      // returns null the callback is not invoked, but Unit is still returned.
      default: {
         String url = com.bravador.ai.home.HomeUrlProvider.getUrl();
         if (url != null) {
            callback.invoke(url);
         }
         return Unit.INSTANCE;
      }
      }
   }
}
