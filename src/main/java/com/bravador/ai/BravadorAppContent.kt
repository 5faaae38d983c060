/*
 * Publishes app-wide services and settings to the main content as a composable body that is called
 * with a Composer and an Int change mask. On each pass that is not skipped, it remembers two token
 * refresh objects keyed on the auth store, the auth API and the auth flag. It then remembers a
 * translation client and a shopping search API keyed on the first of those refreshers, so both are
 * rebuilt only when that refresher is. It installs a back handler gated by startup and overlay
 * state and derives the chat font scale from the stored preference. It provides these values as
 * composition locals around BravadorAppInnerContent, which also receives every constructor
 * argument and both refreshers.
 */
package com.bravador.ai

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import backpress.BackPress
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.TokenRefreshHandler
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.ChatFontSizeStore
import com.bravador.ai.chat.LocalChatContentFontScale
import com.bravador.ai.chat.LocalWebPageTranslationClient
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.home.webbrowser.WebPageTranslationClient
import com.bravador.ai.shopping.JdPurchaseOwner
import com.bravador.ai.shopping.ShoppingSearchApi
import com.bravador.ai.ui.screens.shopping.LocalPurchaseOwner
import com.bravador.ai.ui.screens.shopping.LocalShoppingSearchApi
import com.bravador.ai.ui.screens.shopping.LocalShoppingUserName
import com.bravador.ai.upgrade.AppUpgradeController
import com.bravador.ai.upgrade.LocalAppUpgradeController
import fontscale.chatFontSizeScales
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the captured inputs of the composable body. The MutableState and State fields are untyped
 * and are cast when read. isStartupComplete, showWelcome, bookmarksOpen and addressEditOpen must
 * hold Boolean, and chatPreferences must hold a ChatFontSizePreference, or the cast throws.
 */
class BravadorAppContent(
    val authManager: SessionStore,
    val authSessionStore: BravadorAuthApi,
    val authFlag: Boolean,
    val accountInfo: SessionSnapshot?,
    val upgradeState: AppUpgradeController,
    val activity: Activity,
    val remoteDefaultsSynced: MutableState<*>,
    val isStartupComplete: MutableState<*>,
    val showWelcome: MutableState<*>,
    val bookmarksOpen: MutableState<*>,
    val addressEditOpen: MutableState<*>,
    val chatPreferences: MutableState<*>,
    val startupDestination: StartupDestination,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val recreationState: HomeWebBrowserRecreationState,
    val isRecreated: Boolean,
    val deeplinkCoordinator: ExternalDeepLinkCoordinator,
    val pendingLinkState: MutableState<*>,
    val preferences: SharedPreferences,
    val chatFontSizeStore: ChatFontSizeStore,
    val primaryCallback: () -> Unit,
    val resultCallback: (Any?) -> Unit,
    val secondaryEnabled: Boolean,
    val secondaryCallback: () -> Unit,
    val extraPreferences: SharedPreferences,
    val contentState: MutableState<*>,
    val panelState: MutableState<*>,
    val sheetState: MutableState<*>,
    val dialogState: MutableState<*>,
    val menuState: MutableState<*>,
    val derivedState: State<*>,
) : (Any?, Any?) -> Any? {
    /**
     * p1 must be the Composer and p2 the Int change mask, and the body returns Unit on every path.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        // When the low two bits of the mask equal 2, the caller reports no change and a skipping
        // composer may skip the body. The else branch then calls skipToGroupEnd.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Tracing runs only while a trace is in progress, and it is paired with the
            // traceEventEnd check after the provider call.
            if (isTraceInProgress()) {
                traceEventStart(1933342780, changed, -1, "com.bravador.ai.BravadorApp.<anonymous> (MainActivity.kt:1715)")
            }
            // Uses a bitwise or rather than ||, so all three changed() calls run and each consumes
            // its slot on every pass. Short-circuiting would skip slots and shift every later
            // read.
            val refresherChanged = composer.changed(authManager) or
                composer.changed(authSessionStore) or
                composer.changed(authFlag)
            // Remembered slots are positional. The rememberedValue reads in this body must run in
            // the same order on every composition, or each would receive another's object.
            var tokenRefresherValue = composer.rememberedValue()
            if (refresherChanged || tokenRefresherValue == Composer.Empty) {
                // A new refresher is built whenever any of the three keys changes. Because of
                // that, the translation client and search API below are also rebuilt on those
                // changes.
                tokenRefresherValue = SessionTokenRefresher(
                    authManager,
                    authSessionStore,
                    `MainActivityKt$BravadorApp$14$tokenRefreshHandler$1$1`(
                        authManager,
                        authFlag,
                        activity,
                        remoteDefaultsSynced,
                        null,
                    ),
                    4,
                )
                composer.updateRememberedValue(tokenRefresherValue)
            }
            val tokenRefreshHandler = tokenRefresherValue as SessionTokenRefresher
            val syncRefresherChanged = composer.changed(authManager) or
                composer.changed(authSessionStore) or
                composer.changed(authFlag)
            var syncRefresherValue = composer.rememberedValue()
            if (syncRefresherChanged || syncRefresherValue == Composer.Empty) {
                // Keyed on the same three values as the refresher above, so both are replaced
                // together. This one is handed only to the inner content.
                syncRefresherValue = TokenRefreshHandler(
                    authManager,
                    authSessionStore,
                    `MainActivityKt$BravadorApp$14$syncTokenRefreshHandler$1$1`(
                        authManager,
                        authFlag,
                        activity,
                        remoteDefaultsSynced,
                        null,
                    ),
                )
                composer.updateRememberedValue(syncRefresherValue)
            }
            val syncTokenRefreshHandler = syncRefresherValue as TokenRefreshHandler
            // Enabled only after startup completes while none of the welcome, bookmarks or
            // address-edit surfaces is open. For example, with startup done and bookmarks open,
            // the flag is false.
            val backHandlerEnabled = isStartupComplete.value as Boolean &&
                !(showWelcome.value as Boolean) &&
                !(bookmarksOpen.value as Boolean) &&
                !(addressEditOpen.value as Boolean)
            var onBack = composer.rememberedValue()
            // Remembered with no keys, so the action is built once and keeps the showWelcome state
            // object from the first composition.
            if (onBack == Composer.Empty) {
                onBack = StateAction(showWelcome, 9)
                composer.updateRememberedValue(onBack)
            }
            BackPress.Handler(backHandlerEnabled, onBack as () -> Unit, composer, 432)

            // Keyed on the refresher instance, so the client changes only when the refresher above
            // was rebuilt.
            val translationClientChanged = composer.changed(tokenRefreshHandler)
            var translationClientValue = composer.rememberedValue()
            if (translationClientChanged || translationClientValue == Composer.Empty) {
                translationClientValue = WebPageTranslationClient(tokenRefreshHandler)
                composer.updateRememberedValue(translationClientValue)
            }
            val pageTranslationClient =
                LocalWebPageTranslationClient provides (translationClientValue as WebPageTranslationClient)
            // Provides null when there is no account or the account is not authenticated.
            // Otherwise it provides an owner built from the user id.
            val purchaseOwner = LocalPurchaseOwner provides accountInfo
                ?.takeIf { it.isAuthenticated }
                ?.let { JdPurchaseOwner(it.userId, "https://web.acme.example") }
            val shoppingUserName = LocalShoppingUserName provides (accountInfo?.nickname ?: "")
            // Keyed the same way as the translation client, so both follow the refresher.
            val searchApiChanged = composer.changed(tokenRefreshHandler)
            var searchApiValue = composer.rememberedValue()
            if (searchApiChanged || searchApiValue == Composer.Empty) {
                searchApiValue = ShoppingSearchApi(tokenRefreshHandler)
                composer.updateRememberedValue(searchApiValue)
            }
            val shoppingSearchApi = LocalShoppingSearchApi provides (searchApiValue as ShoppingSearchApi)
            val appUpgradeController = LocalAppUpgradeController provides upgradeState

            val preference = chatPreferences.value as ChatFontSizePreference
            // A preference that follows the system uses scale 1; otherwise the chosen level, falling back to index 2.
            val chatContentFontScale = if (preference.followsSystem) {
                1.0f
            } else {
                // A stored index outside the bounds of chatFontSizeScales, such as -1, reads
                // scales[2] instead of throwing.
                val levelIndex = preference.levelIndex
                val scales = chatFontSizeScales
                (scales[levelIndex.takeIf { it in scales.indices } ?: 2] as Number).toFloat()
            }
            // All six provided values are visible to everything composed inside the inner content.
            // rememberComposableLambda keeps one lambda instance across recompositions while
            // updating the block it wraps.
            CompositionLocalProvider(
                values = arrayOf<ProvidedValue<*>>(
                    pageTranslationClient,
                    purchaseOwner,
                    shoppingUserName,
                    shoppingSearchApi,
                    appUpgradeController,
                    LocalChatContentFontScale provides chatContentFontScale,
                ),
                content = rememberComposableLambda(
                    -1424909060,
                    true,
                    BravadorAppInnerContent(
                        startupDestination,
                        context,
                        coroutineScope,
                        authManager,
                        activity,
                        authFlag,
                        accountInfo,
                        tokenRefreshHandler,
                        syncTokenRefreshHandler,
                        recreationState,
                        isRecreated,
                        deeplinkCoordinator,
                        pendingLinkState,
                        preferences,
                        chatPreferences,
                        chatFontSizeStore,
                        primaryCallback,
                        resultCallback,
                        upgradeState,
                        secondaryEnabled,
                        secondaryCallback,
                        extraPreferences,
                        isStartupComplete,
                        contentState,
                        remoteDefaultsSynced,
                        showWelcome,
                        authSessionStore,
                        panelState,
                        sheetState,
                        dialogState,
                        menuState,
                        derivedState,
                        addressEditOpen,
                        bookmarksOpen,
                    ),
                    composer,
                    54,
                ),
                composer = composer,
                changed = ProvidedValue.`$stable` or 0x30,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // A skipped pass still moves past this group, so the composer's position lines up with
            // the next sibling.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
