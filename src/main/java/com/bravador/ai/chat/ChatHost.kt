/*
 * Builds and renders chat hosts for Compose. rememberChatHostRegistry assembles a ChatHostRegistry
 * once per set of dependencies, wiring shared preferences, a model-profile store, a Mermaid
 * preview disk cache and file-cache helpers into a ChatHostFactory. SheetChatHost asks that
 * registry for the controller of a given host id and passes it to ChatHostContent, along with a
 * presentation chosen from the same id. ChatHostContent exposes the tool-selection callback
 * through LocalOnSelectTool and then leaves all drawing and input handling to the presentation.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.ui.screens.shopping.rememberShoppingChatLocation
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File

/**
 * Sheet variant of a chat host: it passes visible as both the enabled and visible flags, so a
 * hidden sheet also stops accepting input. It prefixes every opened thread with its own host id.
 */
@Composable
internal fun SheetChatHost(
    hostId: String,
    hostRegistry: ChatHostRegistry,
    accessToken: String,
    onRequestLogin: () -> Unit,
    modifier: Modifier = Modifier,
    visible: Boolean,
    isLoading: Boolean,
    onSelectModel: (CatalogModelSnapshot) -> Unit,
    onOpenSettings: (() -> Unit)?,
    onSelectTool: (ToolId) -> Unit,
    onOpenThread: (String, String) -> Unit,
    onOpenArtifact: (String) -> Unit,
    onSend: () -> Unit,
    modelMenuAnchor: @Composable (() -> Unit),
    onOpenLink: (String) -> Unit,
    onCopyMessage: (String) -> Unit,
    onOpenHistory: () -> Unit,
    onCloseConversationSelector: () -> Unit,
    user: UserProfile?
) {
    // Keyed on hostId and hostRegistry, so recompositions reuse the same controller and the
    // registry is consulted again only when one of them changes.
    val controller = remember(hostId, hostRegistry) {
        hostRegistry.getOrCreateHost(hostId, ChatHostConfig(false, 3))
    }
    // Not remembered, so it is looked up on every recomposition; the choice depends on hostId
    // alone.
    val presentation = ChatComposerHostPresentation.of(hostId)
    ChatHostContent(
        registry = hostRegistry,
        controller = controller,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
        modifier = modifier,
        enabled = visible,
        visible = visible,
        isLoading = isLoading,
        onSelectModel = onSelectModel,
        onOpenSettings = onOpenSettings,
        onSelectTool = onSelectTool,
        presentation = presentation,
        // Threads opened from the sheet are tied to this host
        onOpenThread = { threadId: String -> onOpenThread(hostId, threadId) },
        onOpenArtifact = onOpenArtifact,
        onSend = onSend,
        modelMenuAnchor = modelMenuAnchor,
        onOpenLink = onOpenLink,
        onCopyMessage = onCopyMessage,
        onOpenHistory = onOpenHistory,
        onCloseConversationSelector = onCloseConversationSelector,
        user = user,
    )
}

/**
 * Shared rendering path for hosts: it adds no layout of its own, only a composition local, and the
 * optional callbacks default to no-ops so callers such as SheetChatHost can omit them.
 */
@Composable
internal fun ChatHostContent(
    registry: ChatHostRegistry,
    controller: ChatHostController,
    accessToken: String,
    onRequestLogin: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    visible: Boolean,
    isLoading: Boolean,
    onSelectModel: (CatalogModelSnapshot) -> Unit,
    onOpenSettings: (() -> Unit)?,
    onSelectTool: (ToolId) -> Unit,
    onInputChange: (String) -> Unit = {},
    onSubmitEdit: (String, String) -> Unit = { _, _ -> },
    presentation: ChatComposerHostPresentation,
    onInputFocusChange: (Boolean) -> Unit = {},
    onRemoveAttachment: (String?) -> Unit = {},
    onOpenFile: (String) -> Unit = {},
    onOpenThread: (String) -> Unit,
    onOpenArtifact: (String) -> Unit,
    onSend: () -> Unit,
    modelMenuAnchor: @Composable (() -> Unit),
    onOpenLink: (String) -> Unit,
    onCopyMessage: (String) -> Unit,
    onOpenHistory: () -> Unit,
    onCloseConversationSelector: () -> Unit,
    user: UserProfile?
) {
    // Tool selection reaches nested composables through LocalOnSelectTool instead of being passed
    // to Content, which is why onSelectTool is absent from the argument list below.
    CompositionLocalProvider(LocalOnSelectTool provides onSelectTool) {
        presentation.Content(
            registry = registry,
            controller = controller,
            accessToken = accessToken,
            onRequestLogin = onRequestLogin,
            modifier = modifier,
            enabled = enabled,
            visible = visible,
            isLoading = isLoading,
            onSelectModel = onSelectModel,
            onOpenSettings = onOpenSettings,
            onInputChange = onInputChange,
            onSubmitEdit = onSubmitEdit,
            onInputFocusChange = onInputFocusChange,
            onRemoveAttachment = onRemoveAttachment,
            onOpenFile = onOpenFile,
            onOpenThread = onOpenThread,
            onOpenArtifact = onOpenArtifact,
            onSend = onSend,
            modelMenuAnchor = modelMenuAnchor,
            onOpenLink = onOpenLink,
            onCopyMessage = onCopyMessage,
            onOpenHistory = onOpenHistory,
            onCloseConversationSelector = onCloseConversationSelector,
            user = user,
        )
    }
}

@Composable
internal fun rememberChatHostRegistry(
    service: ChatApi,
    skillsApi: ChatSkillsApi,
    config: ChatHostConfig
): ChatHostRegistry {
    // This scope is cancelled when rememberChatHostRegistry leaves composition, which also ends
    // any work started on it through the factory.
    val scope = rememberCoroutineScope()
    // The application context keeps the remembered preferences, stores and caches from holding on
    // to an Activity.
    val context: Context = LocalContext.current.applicationContext
    val prefs = remember(context) {
        context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
    }
    val multiChatModelProfileStore = remember(context) {
        MultiChatModelProfileStore.getInstance(context)
    }
    val shoppingChatLocation = rememberShoppingChatLocation()
    // The preview cache is process-wide: the first call stores it in
    // MermaidPreviewDiskCache.instance and later calls reuse it. Its Main-dispatched SupervisorJob
    // scope is therefore not cancelled with this composition, and a failing child coroutine does
    // not cancel its siblings.
    val mermaidPreviewDiskCache = remember(context) {
        MermaidPreviewDiskCache.instance ?: run {
            MermaidPreviewDiskCache(
                directory = File(context.applicationContext.cacheDir, "chat-mermaid-production-v1"),
                persistentScope = CoroutineScope(Dispatchers.Main + SupervisorJob()),
            ).also { MermaidPreviewDiskCache.instance = it }
        }
    }
    // Every dependency is a key, so any change, such as a new ChatApi or a new composition scope,
    // builds a fresh factory and, through the key below, a fresh registry.
    val hostFactory = remember(
        service,
        scope,
        prefs,
        context,
        multiChatModelProfileStore,
        shoppingChatLocation,
        mermaidPreviewDiskCache,
    ) {
        // The factory receives only lambdas and method references, so hosts read and write message
        // caches, cached files, model selection, memory mode and Mermaid previews without seeing
        // the preferences object or context themselves.
        ChatHostFactory(
            chatApi = service,
            scope = scope,
            cacheReader = { readCachedMessages(prefs) },
            cacheWriter = { sessionId, hostId, messages ->
                writeCachedMessages(
                    prefs = prefs,
                    threadId = sessionId,
                    hostId = hostId,
                    messages = messages,
                )
            },
            cachedThreadReader = { readCachedMessagesSnapshot(prefs) },
            fileCacheReader = { remotePath, fileDatabaseId, expectedDataSize ->
                ChatFileCache.getCachedFilePathFile(context, remotePath, fileDatabaseId, expectedDataSize)
            },
            fileCacheWriter = { remotePath, fileDatabaseId, data ->
                ChatFileCache.writeCachedFile(context, remotePath, fileDatabaseId, data)
            },
            modelSelectionReader = multiChatModelProfileStore::readModelSelection,
            modelSelectionWriter = multiChatModelProfileStore::writeModelSelection,
            memoryModeReader = multiChatModelProfileStore::readMemoryMode,
            memoryModeWriter = multiChatModelProfileStore::writeMemoryMode,
            mermaidPreviewReader = mermaidPreviewDiskCache::read,
            mermaidPreviewWriter = mermaidPreviewDiskCache::write,
            chatShoppingLocationProvider = shoppingChatLocation,
        )
    }
    val chatHostRegistry = remember(hostFactory, skillsApi, config) {
        ChatHostRegistry(
            hostFactory = hostFactory,
            skillsApi = skillsApi,
            config = config,
        )
    }
    // Runs once per registry instance, after composition, to sync host visibility; a recreated
    // registry triggers it again.
    LaunchedEffect(chatHostRegistry) {
        chatHostRegistry.updateHostVisibility()
    }
    return chatHostRegistry
}
