/*
 * Packs many small callbacks into one ValueCallback2 class. Each instance holds a captured object
 * and a fixed selector number. invoke casts both the captured object and its argument to the types
 * that selector's branch expects, then either forwards them to a single call or does a small
 * computation inline. selector is a val, so one instance always runs the same branch. If the
 * captured object or argument has the wrong type, a ClassCastException is thrown before the branch
 * does any work, and any selector outside 0 to 28 falls through to the semantics branch.
 */
package androidx.camera.core.impl.utils

import androidx.camera.core.CameraX
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.contextmenu.openContextMenuAt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.style.StyleOuterNode
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.contextmenu.provider.basicTextContextMenuEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.composer.gapbuffer.SlotTable
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.formatVariationSetting
import androidx.compose.ui.unit.Density
import androidx.media3.common.Player
import androidx.media3.ui.compose.state.MuteButtonState
import androidx.media3.ui.compose.state.NextButtonState
import androidx.media3.ui.compose.state.PlayPauseButtonState
import androidx.media3.ui.compose.state.PlaybackSpeedState
import androidx.media3.ui.compose.state.PreviousButtonState
import androidx.media3.ui.compose.state.ProgressStateJob
import androidx.media3.ui.compose.state.RepeatButtonState
import androidx.media3.ui.compose.state.SeekBackButtonState
import androidx.media3.ui.compose.state.SeekForwardButtonState
import androidx.media3.ui.compose.state.ShuffleButtonState

import coil3.disk.DiskLruCache

import com.bravador.ai.auth.AuthApi
import com.bravador.ai.auth.carrier.CarrierLoginCoordinator
import com.bravador.ai.auth.carrier.ui.CarrierQuickLoginRouteOnDispose
import com.bravador.ai.chat.ChatCodeHighlightRange
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.multichat.MultiChatModelCreationSheetOnDispose
import com.bravador.ai.chat.multichat.MultiChatModelSelectionContentOnDispose
import com.bravador.ai.chat.multichat.MultiChatSelectionPolicy
import com.bravador.ai.chat.multichat.MultiChatSelectionState
import com.bravador.ai.chat.rendering.policy.ChatMarkdownCodeSourceLine
import com.bravador.ai.chat.share.ChatShareDestination
import com.bravador.ai.homev2.input.HomeV2SearchFaviconCacheKey

import java.io.IOException
import java.net.URLEncoder

import kotlin.jvm.internal.Ref

import navigation.ValueCallback2

/**
 * One-argument function that runs one of several bodies, chosen by [selector],
 * each working on the captured [target] and the passed argument.
 */
public class DispatchingFunction(
    public val target: Any?,
    public val selector: Int,
) : ValueCallback2 {
    /**
     * Returns whatever the chosen branch yields: the forwarded call's result, a Boolean, a String,
     * a newly built dispose object, or Unit for the branches that only set fields.
     */
    override fun invoke(input: Any?): Any? {
        val selector = this.selector
        val argument = input
        val captured = target
        // No work is shared before or after the when, and every branch returns directly, so a new
        // selector needs its own branch that also returns a value.
        when (selector) {
            0 -> {
                // A plain cast with no null check, so a null target fails here just as a wrong
                // type would.
                val mappingRedirectableLiveData = captured as MappingRedirectableLiveData;
                val value = argument;
                return MappingRedirectableLiveData.onSourceValue(mappingRedirectableLiveData, value)
            }
            1 -> {
                val lifecycleCameraProviderImpl = captured as LifecycleCameraProviderImpl;
                // Void has no instances in ordinary code, so in practice only a null argument gets
                // past this cast. Any non-null argument throws.
                val void: Void? = argument as Void?;
                return LifecycleCameraProvider.onInitialized(lifecycleCameraProviderImpl, void)
            }
            2 -> {
                val cameraX = captured as CameraX;
                val void: Void? = argument as Void?;
                return LifecycleCameraProviderImpl.onCameraXInitialized(cameraX, void)
            }
            3 -> {
                val contextMenuState = captured as ContextMenuState;
                val offset = argument as Offset;
                return openContextMenuAt(contextMenuState, offset)
            }
            4 -> {
                val staggeredGridItemSpan = captured as StaggeredGridItemSpan;
                // The argument must be a boxed Int. A Long or other number throws instead of being
                // converted.
                val int: Int = argument as Int;
                return LazyStaggeredGridIntervalContent.spanForIndex(staggeredGridItemSpan, int)
            }
            5 -> {
                val lazyStaggeredGridState = captured as LazyStaggeredGridState;
                val float: Float = argument as Float;
                return LazyStaggeredGridState.consumeScrollDelta(lazyStaggeredGridState, float)
            }
            6 -> {
                val styleOuterNode = captured as StyleOuterNode;
                val graphicsLayerScope = argument as GraphicsLayerScope;
                return StyleOuterNode.applyLayerStyle(styleOuterNode, graphicsLayerScope)
            }
            7 -> {
                val basicTextContextMenuProvider = captured as BasicTextContextMenuProvider;
                val disposableEffectScope = argument as DisposableEffectScope;
                return basicTextContextMenuEffect(basicTextContextMenuProvider, disposableEffectScope)
            }
            8 -> {
                // Here the argument is cast before the captured object, so a wrong argument type
                // fails first. The call still takes the slot table as its first parameter.
                val movableContentStateReference = argument as MovableContentStateReference;
                val slotTable = captured as SlotTable;
                return SlotTable.onMovableContentReference(slotTable, movableContentStateReference)
            }
            9 -> {
                val snapshotStateObserver = captured as SnapshotStateObserver;
                // The argument is passed on uncast, so null and values of any type reach
                // recordReadOf.
                val any: Any? = argument;
                return SnapshotStateObserver.recordReadOf(snapshotStateObserver, any)
            }
            10 -> {
                val density = captured as Density;
                // The cast targets the nested FontVariation.Setting type, not FontVariation
                // itself.
                val fontVariation = argument as FontVariation.Setting;
                return formatVariationSetting(density, fontVariation)
            }
            // Selectors 11 through 20 share one shape. The captured object is a media3 button or
            // progress state, the argument is the new Player, and both are forwarded to that
            // type's onPlayerChanged.
            11 -> {
                val muteButtonState = captured as MuteButtonState;
                val player = argument as Player;
                return MuteButtonState.onPlayerChanged(muteButtonState, player)
            }
            12 -> {
                val nextButtonState = captured as NextButtonState;
                val player = argument as Player;
                return NextButtonState.onPlayerChanged(nextButtonState, player)
            }
            13 -> {
                val playPauseButtonState = captured as PlayPauseButtonState;
                val player = argument as Player;
                return PlayPauseButtonState.onPlayerChanged(playPauseButtonState, player)
            }
            14 -> {
                val playbackSpeedState = captured as PlaybackSpeedState;
                val player = argument as Player;
                return PlaybackSpeedState.onPlayerChanged(playbackSpeedState, player)
            }
            15 -> {
                val previousButtonState = captured as PreviousButtonState;
                val player = argument as Player;
                return PreviousButtonState.onPlayerChanged(previousButtonState, player)
            }
            16 -> {
                val progressStateJob = captured as ProgressStateJob;
                val player = argument as Player;
                return ProgressStateJob.onPlayerChanged(progressStateJob, player)
            }
            17 -> {
                val repeatButtonState = captured as RepeatButtonState;
                val player = argument as Player;
                return RepeatButtonState.onPlayerChanged(repeatButtonState, player)
            }
            18 -> {
                val seekBackButtonState = captured as SeekBackButtonState;
                val player = argument as Player;
                return SeekBackButtonState.onPlayerChanged(seekBackButtonState, player)
            }
            19 -> {
                val seekForwardButtonState = captured as SeekForwardButtonState;
                val player = argument as Player;
                return SeekForwardButtonState.onPlayerChanged(seekForwardButtonState, player)
            }
            20 -> {
                val shuffleButtonState = captured as ShuffleButtonState;
                val player = argument as Player;
                return ShuffleButtonState.onPlayerChanged(shuffleButtonState, player)
            }
            21 -> {
                val diskLruCache = captured as DiskLruCache;
                // The exception is cast only to check its type. It is not otherwise read, and it
                // is not rethrown.
                val IOException = argument as IOException;
                // The cache is only flagged as having journal errors. The branch returns Unit and
                // lets the caller continue.
                diskLruCache.hasJournalErrors = true
                return Unit
            }
            22 -> {
                val homeV2SearchFaviconCacheKey = argument as HomeV2SearchFaviconCacheKey;
                // The counter lives in a shared Ref.IntRef, so every function that captured the
                // same ref advances the same count.
                val intRef = captured as Ref.IntRef;
                // This is a post-increment, so the key uses the value from before the bump. With
                // element at 0, the first call's key starts with "0:" and element becomes 1, and
                // the next call's key starts with "1:".
                return "${intRef.element++}:homeV2.searchFavicon.normalized.v2"
            }
            23 -> {
                val authApi = captured as AuthApi;
                val pair = argument as Pair<*, *>
                // The charset is passed by name as a String, since that is the form
                // URLEncoder.encode(String, String) accepts.
                val name = Charsets.UTF_8.name()
                // Both halves of the pair are form-encoded separately and then joined with "=".
                // For example, ("a b", "c&d") gives "a+b=c%26d". A component that is not a String
                // throws ClassCastException.
                return "${
                    URLEncoder.encode(pair.component1() as String, name)
                }=${
                    URLEncoder.encode(pair.component2() as String, name)
                }"
            }
            24 -> {
                val carrierLoginCoordinator = captured as CarrierLoginCoordinator;
                // The captured coordinator is wrapped in a new dispose object, and the argument is
                // not read.
                return CarrierQuickLoginRouteOnDispose(carrierLoginCoordinator)
            }
            25 -> {
                val multiChatSelectionState = captured as MultiChatSelectionState;
                return MultiChatModelCreationSheetOnDispose(multiChatSelectionState)
            }
            26 -> {
                // Only the List type is checked at runtime. Element types are not checked by this
                // cast.
                val currentModels = captured as List<String>;
                val chatModel = argument as ChatModel;
                val displayName = chatModel.displayName;
                // Both sides go through normalizeModelKey before comparing, so two names that
                // normalize alike count as a match. An empty list always returns false. The search
                // stops at the first match.
                return currentModels.any { MultiChatSelectionPolicy.normalizeModelKey(it) == MultiChatSelectionPolicy.normalizeModelKey(displayName) } 
            }
            27 -> {
                val mutableIntState = captured as MutableIntState;
                return MultiChatModelSelectionContentOnDispose(mutableIntState)
            }
            28 -> {
                // Here, too, the argument is cast before the captured object.
                val aiHighlightRange = argument as ChatCodeHighlightRange;
                val markdownLine = captured as ChatMarkdownCodeSourceLine;
                // True when the range ends at or before the line's start. For example, end 10 with
                // sourceStart 10 gives true, while end 11 gives false.
                return aiHighlightRange.end <= markdownLine.sourceStart 
            }

            else -> {
            // Reached for every selector not listed above, negative values included.
            val semanticsPropertyReceiver = argument as SemanticsPropertyReceiver
                // Reads target directly, which holds the same value as captured.
                val chatShareDestination = target as ChatShareDestination
                // Both semantics properties are set on the receiver that was passed in, and the
                // branch returns Unit.
                semanticsPropertyReceiver.role = Role.Button
                semanticsPropertyReceiver.contentDescription = chatShareDestination.title
                return Unit
            }
        }
    }
}
