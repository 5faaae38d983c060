/*
 * Replays one call to renderTabGrid when its recomposition scope restarts. The constructor
 * captures every argument of the first call, and invoke passes them back unchanged with the
 * supplied Composer, ignoring its own flags argument. The method returns Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserState;

import java.util.Map;

import kotlin.Unit;

public final class TabGridComposable implements kotlin.jvm.functions.Function2 {
   public final HomeWebBrowserState state;
   public final Map primaryMap;
   public final Map secondaryMap;
   public final Map extraMap;
   public final String tabId;
   public final HomeWebBrowserTabGridHiddenMode hiddenMode;
   public final kotlin.jvm.functions.Function2 slot;
   public final kotlin.jvm.functions.Function1 callback;
   public final kotlin.jvm.functions.Function2 trailingSlot;
   public final float primarySize;
   public final float secondarySize;
   public final Modifier modifier;
   /**
    * First flag word, and the only one given the force bit through | 1 before updateChangedFlags.
    */
   public final int changed;
   /**
    * Second flag word, holding the parameter bits that do not fit in changed. It goes through
    * updateChangedFlags without | 1.
    */
   public final int changed1;

   public TabGridComposable(HomeWebBrowserState state, Map primaryMap, Map secondaryMap, Map extraMap, String tabId, HomeWebBrowserTabGridHiddenMode hiddenMode, kotlin.jvm.functions.Function2 slot, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function2 trailingSlot, float primarySize, float secondarySize, Modifier modifier, int changed, int changed1) {
      this.state = state;
      this.primaryMap = primaryMap;
      this.secondaryMap = secondaryMap;
      this.extraMap = extraMap;
      this.tabId = tabId;
      this.hiddenMode = hiddenMode;
      this.slot = slot;
      this.callback = callback;
      this.trailingSlot = trailingSlot;
      this.primarySize = primarySize;
      this.secondarySize = secondarySize;
      this.modifier = modifier;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public Object invoke(Object composer, Object flags) {
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
      // The argument order must mirror renderTabGrid's parameters. The three maps share a type,
      // and so do the two size floats, so swapping them would still compile.
      AppDispatchers.renderTabGrid(this.state, this.primaryMap, this.secondaryMap, this.extraMap, this.tabId, this.hiddenMode, this.slot, this.callback, this.trailingSlot, this.primarySize, this.secondarySize, this.modifier, (Composer)composer, updatedFlags, updatedFlags1);
      return Unit.INSTANCE;
   }
}
