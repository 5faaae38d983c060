/*
 * Exposes a view's requestLayout as a function bound to that view.
 */
package com.bravador.ai.chat

import android.view.View

internal val View.viewRequestLayout: () -> Unit
  get() = this::requestLayout
