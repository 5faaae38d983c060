/*
 * Adapts a two-argument callback to one of five handlers that take the stored controller. invoke
 * unboxes both arguments as Float, forwards them with the controller, and returns whatever the
 * chosen handler returns rather than Unit. A null or non-Float argument fails at the unboxing
 * step.
 */
package com.bravador.ai;

public final class PinchCallbackDispatcher implements kotlin.jvm.functions.Function2 {
   public final int variant;
   public final HomeWebBrowserPinchController controller;

   public PinchCallbackDispatcher(HomeWebBrowserPinchController controller, int variant) {
      this.variant = variant;
      this.controller = controller;
   }

   @Override
   public Object invoke(Object first, Object second) {
      int variant = this.variant;
      float firstValue = (Float)first;
      float secondValue = (Float)second;
      switch (variant) {
         case 0:
            return HomeWebBrowserPinchActions$presentChatPinchSheet$2.updateProgress(this.controller, firstValue, secondValue);
         case 1:
            return HomeWebBrowserPinchActions$presentMagicPinchSheet$1.updateProgress(this.controller, firstValue, secondValue);
         case 2:
            return HomeWebBrowserPinchActions$pulseChatPinchHintThenRestore$1.updateProgress(this.controller, firstValue, secondValue);
         case 3:
            return HomeWebBrowserPinchActions$pulseChatPinchHintThenRestore$1.restoreHintProgress(this.controller, firstValue, secondValue);
         // Variant 4 and any other value reach the restore-to-browser handler.
         default:
            return HomeWebBrowserPinchActions$restoreChatPinchToBrowser$1.restoreProgress(this.controller, firstValue, secondValue);
      }
   }
}
