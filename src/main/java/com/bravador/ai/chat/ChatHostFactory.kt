package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope

class ChatHostFactory(
    service: ChatService,
    scope: CoroutineScope,
    accountIdProvider: () -> String,
    onAccountChanged: Function1<*, *>,
    newSessionIdProvider: () -> String,
    sessionStoreFactory: () -> ChatSessionStore,
    environmentFactory: () -> ChatEnvironment,
    onSessionChanged: Function1<*, *>,
    onSessionRemoved: Function1<*, *>,
    onSessionEvent: Function2<*, *, *>,
    onSessionFailure: Function1<*, *>,
    onUploadProgress: Function1<*, *>,
    uploadTokenProvider: Function0<*>,
    shoppingSearchLocation: Function2<*, *, *>,
) {
    val service = service
    val scope = scope
    val onAccountChanged = onAccountChanged
    val newSessionIdProvider = newSessionIdProvider
    val onSessionEvent = onSessionEvent
    /**
     * Each host receives the wall-clock time in milliseconds at its creation.
     */
    val clock: () -> Long = { System.currentTimeMillis() }
    val shoppingSearchLocation = shoppingSearchLocation
    /**
     * accountIdProvider and the store and environment factories run once, at construction, and
     * every host shares their results.
     */
    val accountResolver = ChatAccountResolver(service, accountIdProvider(), onAccountChanged)
    val uploadCoordinator = ChatUploadCoordinator(service, onUploadProgress, uploadTokenProvider)
    val sessionManager = ChatSessionManager(
        service,
        scope,
        uploadCoordinator,
        sessionStoreFactory(),
        onSessionChanged,
        onSessionRemoved,
        onSessionEvent,
        onSessionFailure,
    )
    val environment = environmentFactory()

    fun createHost(hostId: String, request: ChatHostRequest): ChatHost {
        // The home chat may be asked to open on a brand-new session
        val config = if (hostId == "home.chat" && request.startFresh) {
            ChatHostConfig(newSessionIdProvider())
        } else {
            request.config
        }
        // The account is resolved on every call instead of being cached at construction.
        val userId = accountResolver.resolveAccount(false).userId
        val sessionManager = sessionManager
        val sessionStore = sessionManager.store
        val controller = ChatController(
            service = service,
            scope = scope,
            userId = userId,
            config = config,
            sessionStore = sessionStore,
            onAccountChanged = onAccountChanged,
            environment = environment,
            accountResolver = accountResolver,
            uploadCoordinator = uploadCoordinator,
            sessionManager = sessionManager,
            shoppingSearchLocation = shoppingSearchLocation,
        )
        // Only a home.chat host is registered on the session manager. A later home.chat host
        // replaces the earlier controller.
        if (hostId == "home.chat") {
            sessionManager.homeController = controller
        }
        return ChatHost(controller, clock(), hostId)
    }
}
