/*
 * Bundles an object and an int for one of five small tasks chosen by kind. The tasks are two
 * history load-more describers, passing the int to a callback, an end-of-list check on a lazy
 * list, and a log line for a failed foreground-service start of TTS playback. The two constructors
 * differ only in argument order.
 */
package com.bravador.ai.chat;

import android.os.Build;

import androidx.compose.foundation.lazy.LazyListState;

import com.google.common.collect.f9;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ChatForegroundTask implements ActionCallback {
   public final int kind;
   public final Object target;
   public final int number;

   public ChatForegroundTask(int number, Object target, int kind) {
      this.kind = kind;
      this.number = number;
      this.target = target;
   }

   public ChatForegroundTask(Object target, int number, int kind) {
      this.kind = kind;
      this.target = target;
      this.number = number;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object target = this.target;
      int number = this.number;
      switch (kind) {
         case 0:
            return SessionHistoryController$loadMoreHistory$1.describeLoadMore(number, (ChatHistory)target);
         case 1:
            return SessionHistoryController$loadMoreHistory$1.describeLoadMoreResult((ChatServiceResult)target, number);
         case 2:
            ((ValueCallback2)target).invoke(number);
            return kotlin.Unit.INSTANCE;
         case 3:
            boolean canScrollForward = ((LazyListState)target).getCanScrollForward();
            boolean atEnd;
            // The list counts as at its end when number is zero or below, or when it cannot scroll
            // forward. For example, number 3 with more content below gives false.
            if (number > 0) {
               if (!canScrollForward) {
                  atEnd = true;
               } else {
                  atEnd = false;
               }
            } else {
               atEnd = true;
            }

            return atEnd;
         default:
            RuntimeException error = (RuntimeException)target;
            int defaultValue = ChatTtsPlaybackForegroundService.DEFAULT_VALUE;
            int sdk = Build.VERSION.SDK_INT;
            f9 emptyList = ChatEmptyListHolder.EMPTY;
            // number holds the requested foreground service type
            String fgsType;
            // For example, 0 logs fgsType=none, 2 logs media_playback and 8 logs the digits 8.
            if (number != 0) {
               if (number != 2) {
                  fgsType = String.valueOf(number);
               } else {
                  fgsType = "media_playback";
               }
            } else {
               fgsType = "none";
            }

            // Only the exception's simple class name is logged, not its message.
            String errorType = error.getClass().getSimpleName();
            StringBuilder message = new StringBuilder();
            message.append("chat tts playback foreground service startForeground failed sdk=");
            message.append(sdk);
            message.append(" fgsType=");
            message.append(fgsType);
            message.append(" type=");
            message.append(errorType);
            return message.toString();
      }
   }
}
