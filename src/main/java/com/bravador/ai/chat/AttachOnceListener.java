/*
 * Runs a one-shot reconcile of the Mermaid render coordinator the first time the layout attaches
 * to a window, and ignores detachment.
 */
package com.bravador.ai.chat;

import android.view.View;
import android.widget.FrameLayout;

public final class AttachOnceListener implements View.OnAttachStateChangeListener {
   public final int variant;

   public final FrameLayout layout;

   public final MermaidRenderCoordinator target;

   public AttachOnceListener(FrameLayout layout, MermaidRenderCoordinator target, int variant) {
      this.variant = variant;
      this.layout = layout;
      this.target = target;
   }

   @Override
   public void onViewAttachedToWindow(View v) {
      // Because the listener unregisters first, a later reattach of the same layout does not
      // trigger it again.
      this.layout.removeOnAttachStateChangeListener(this);
      this.target.scheduleReconcile();
   }

   @Override
   public void onViewDetachedFromWindow(View v) {
   }
}
