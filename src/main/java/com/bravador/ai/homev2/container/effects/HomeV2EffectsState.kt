/*
 * Bundles home screen state and collaborators into three plain holders so each group can be passed
 * as one parameter: drawer animation values, message list rendering parts, and chat and input
 * dependencies. The holders have no logic and their properties can't be reassigned. The
 * MutableState and SnapshotStateMap values they hold can still be written, and Compose observes
 * those writes through snapshots.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Dp
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.MermaidRenderCoordinator
import com.bravador.ai.chat.RecentPositionCache
import com.bravador.ai.chat.rendering.data.ActionStateMapper
import com.bravador.ai.chat.rendering.ui.ChatMessageListStablePrefetchStrategy
import com.bravador.ai.chat.rendering.ui.MutableMapHolder
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import kotlinx.coroutines.CoroutineScope

/**
 * drawerOffset is the only writable drawer value. Progress, offsets, alphas and visibility flags
 * are exposed as read-only State.
 */
internal class HomeV2EffectsState(
    val drawerOffset: MutableState<Float>,
    val drawerProgressState: State<Float>,
    val contentOffsetState: State<Dp>,
    val drawerSlideOffsetState: State<Dp>,
    val contentScrimAlphaState: State<Float>,
    val contentShadowAlphaState: State<Float>,
    val drawerVisible: State<Boolean>,
    val drawerClosed: State<Boolean>,
    val drawerInputEnabled: State<Boolean>,
    val shouldRenderDrawer: State<Boolean>,
)

/**
 * The caches, registries and coordinators are held together, so every user of one instance sees
 * the same stored state. asyncLayoutRevision and expansionOverrides are the writable snapshot
 * values here. The two notify callbacks are passed in already built; a String is required only for
 * async layout changes.
 */
internal class HomeV2MessageListComponents(
    val prefetchStrategy: ChatMessageListStablePrefetchStrategy,
    val listState: LazyListState,
    val asyncContentHeightCache: RecentPositionCache,
    val tableStateRegistry: MutableMapHolder,
    val mermaidRenderCoordinator: MermaidRenderCoordinator,
    val asyncLayoutRevision: MutableState<Long>,
    val expansionOverrides: SnapshotStateMap<String, Boolean>,
    val bottomActionCache: ActionStateMapper,
    val notifyAsyncLayoutChanged: (String) -> Unit,
    val notifyLatexLayoutChanged: () -> Unit,
)

/**
 * Chat and skills services, ports, controller and input pieces are held together.
 * inputRuntimeScope is a CoroutineScope of its own, kept apart from the app-wide scope used for
 * browser sync.
 */
internal class HomeV2ChatDependencies(
    val chatService: ChatApi,
    val chatSkillsService: ChatSkillsApi,
    val chatHostRegistry: ChatHostRegistry,
    val inputState: HomeV2InputState,
    val browserPort: HomeV2LiveBrowserPort,
    val chatPort: HomeV2LiveChatPort,
    val home: HomeV2Controller,
    val inputRuntimeScope: CoroutineScope,
    val inputComponent: HomeV2LiveInputComponent,
    val draftPreferenceKey: String,
)
