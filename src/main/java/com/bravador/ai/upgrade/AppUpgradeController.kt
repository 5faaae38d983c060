/*
 * Runs the in-app upgrade flow. check asks the remote source about the running build,
 * applyResponse turns the answer into a presentation and, for a verified APK release, a download
 * target, and prepareInstallation asks the server again before returning a ready file for install.
 * Every outcome is published through one MutableStateFlow of AppUpgradeUiState, covering the
 * checking and preparing flags, the download status and one-shot notices. currentUpdate and
 * lastPromptedBuildNumber are shared by these flows and are cleared when the stored target's
 * baseUrl no longer matches installedVersionIdProvider. Two mutexes allow at most one check and
 * one preparation at a time, and an overlapping call is dropped rather than queued.
 */
package com.bravador.ai.upgrade

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import android.content.Intent
import android.net.Uri
import com.bravador.ai.review.AppReviewStore
import com.bravador.ai.savings.SavingsContextAction

class AppUpgradeController(context: Context) {
    /**
     * The application context outlives any Activity passed in, and openStore starts activities
     * from it, which is why it adds FLAG_ACTIVITY_NEW_TASK.
     */
    private val appContext: Context = context.applicationContext
    private val remoteUpgradeSource: AppUpgradeChecker =
        AppUpgradeApi()
    /**
     * Holds the mobile_upgrade_* preference keys used here: the last attempt time, the last
     * successful check time, and the dismissed build number read by applyResponse and
     * shouldPresentUpdate.
     */
    internal val upgradePreferences =
        AppReviewStore(requireNotNull(context), 2)
    private val versionNameProvider: () -> Any? =
        SavingsContextAction(context, 3)
    private val buildNumberProvider: () -> Any? =
        SavingsContextAction(context, 4)
    private val channelProvider: () -> Any? =
        SavingsContextAction(context, 5)
    /**
     * Clock for the stored check timestamps; its result is cast through Number, so any numeric
     * return type works.
     */
    internal val nowProvider: () -> Long =
        AppUpgradeControllerNowProvider.DEFAULT
    internal val downloadManager: AppUpgradeDownloadManager =
        AppUpgradeDownloadManager(requireNotNull(context))
    // The upgrade server's base URL: a stored target made against another server is dropped.
    private val installedVersionIdProvider: () -> Any? =
        { AppUpgradeApi.BASE_URL }
    private val packageNameProvider: () -> Any? =
        SavingsContextAction(context, 6)
    /**
     * Read only in toStoreCandidate, where the APK's minSdk must lie between 23 and this value.
     */
    private val maxSdkVersionProvider: () -> Any? =
        AppUpgradeDefaultsSupplier(1)
    /**
     * A list matched against the APK's abis in toStoreCandidate; one shared entry is enough.
     */
    private val supportedAbisProvider: () -> Any? =
        AppUpgradeDefaultsSupplier(2)
    private val checkMutex =
        Mutex()
    private val prepareMutex =
        Mutex()
    /**
     * The APK target the UI refers to, or null when the last response gave no installable APK.
     * prepareInstallation compares it by cacheKey before and after its network call.
     */
    internal var currentUpdate: AppUpgradeDownloadTarget? = null
    /**
     * Build number the user asked to see through a manual check. While it equals the release's
     * build, the sheet opens even for a dismissed build.
     */
    internal var lastPromptedBuildNumber: Long? = null
    private var automaticCheckRequested = false
    private var messageCounter = 0L
    internal val uiStateFlow =
        MutableStateFlow(AppUpgradeUiState())
    /**
     * Read-only view for observers; every write goes through uiStateFlow.
     */
    val uiState: StateFlow<AppUpgradeUiState> =
        uiStateFlow.asStateFlow()

    suspend fun check(
        trigger: AppUpgradeCheckTrigger
    ) {
        if (!checkMutex.tryLock()) {
            return
        }
        // Every return inside, including the stale-result exit, still runs finally, so isChecking
        // is reset and the lock is released.
        try {
            val installedVersionId =
                installedVersionIdProvider.invoke() as String
            val currentUpdateBeforeCheck =
                currentUpdate
            if (currentUpdateBeforeCheck != null &&
                currentUpdateBeforeCheck.baseUrl !=
                installedVersionId
            ) {
                currentUpdate = null
                lastPromptedBuildNumber = null
                uiStateFlow.value = AppUpgradeUiState()
                downloadManager.reconcile(
                    target = null
                )
            }
            val checkStartedAt =
                (
                    nowProvider.invoke()
                        as Number
                    ).toLong()
            // Written before the request, so a failed or abandoned check still counts as an
            // attempt.
            upgradePreferences.prefs.edit()
                .putLong(
                    "mobile_upgrade_last_attempt_v1",
                    checkStartedAt
                ).apply()
            uiStateFlow.value =
                uiStateFlow.value.copy(
                    isChecking = true,
                )
            val result =
                remoteUpgradeSource.check(
                    versionName =
                        versionNameProvider.invoke()
                            as String,
                    buildNumber =
                        (
                            buildNumberProvider.invoke()
                                as Number
                            ).toLong(),
                    distributionChannel =
                        channelProvider.invoke()
                            as String,
                )
            // Drop the result if the installed version changed while the request was running.
            if (
                installedVersionId !=
                installedVersionIdProvider.invoke()
            ) {
                return
            }

            when (result) {
                // A failure leaves the update state unchanged. Only triggers whose
                // showsResultNotice is true get the retry notice.
                AppUpgradeCheckFailure -> {
                    if (trigger.showsResultNotice) {
                        showMessage(
                            "检查失败，请重试"
                        )
                    }
                }
                is AppUpgradeCheckSuccess -> {
                    // The success time stored is checkStartedAt, the moment the request began, not
                    // when it returned.
                    upgradePreferences.prefs.edit()
                        .putLong(
                            "mobile_upgrade_last_successful_check_v1",
                            checkStartedAt
                        ).apply()
                    applyResponse(
                        response =
                            result.response,
                        trigger =
                            trigger,
                        installedVersionId =
                            installedVersionId,
                    )
                }
            }
        } finally {
            uiStateFlow.value =
                uiStateFlow.value.copy(
                    isChecking = false,
                )
            checkMutex.unlock()
        }
    }

    /**
     * Confirms the current target with the server right before installing and returns it with its
     * verified file, or null with a notice that says why. Returns null without touching state when
     * another preparation holds prepareMutex.
     */
    suspend fun prepareInstallation():
        AppUpgradeInstallation? {
        if (!prepareMutex.tryLock()) return null
        // Set only after the lock is won, and cleared in finally together with the unlock.
        uiStateFlow.value = uiStateFlow.value.copy(
            isPreparingInstall = true,
        )
        try {
            val target =
                currentUpdate ?: return null
            val installedVersionId =
                installedVersionIdProvider.invoke()
            if (target.baseUrl !=
                installedVersionId
            ) {
                currentUpdate = null
                lastPromptedBuildNumber = null
                uiStateFlow.value =
                    AppUpgradeUiState()
                downloadManager.reconcile(null)
                showMessage(
                    "此更新已失效，请重新检查"
                )
                return null
            }
            val freshResult =
                remoteUpgradeSource.check(
                    versionName =
                        versionNameProvider.invoke()
                            as String,
                    buildNumber =
                        (
                            buildNumberProvider.invoke()
                                as Number
                        ).toLong(),
                    distributionChannel =
                        channelProvider.invoke()
                            as String,
                )
            // The base URL can change during the request; the target is then dropped silently,
            // with no notice.
            if (
                target.baseUrl !=
                installedVersionIdProvider.invoke()
            ) {
                currentUpdate = null
                lastPromptedBuildNumber = null
                uiStateFlow.value = AppUpgradeUiState()
                downloadManager.reconcile(null)
                return null
            }
            // A failed re-check blocks the install rather than relying on the earlier answer.
            if (freshResult !is AppUpgradeCheckSuccess) {
                showMessage("暂时无法确认更新状态，请稍后重试")
                return null
            }
            // Same filtering as applyResponse without the build comparison: the release must pass
            // toStoreCandidate, the response must still say updateAvailable, and only apk delivery
            // with an apk yields a target, built on the old target's baseUrl.
            val freshCandidate = freshResult.response.release
                ?.let(::toStoreCandidate)
                ?.takeIf { freshResult.response.updateAvailable }
            val freshTarget = freshCandidate
                ?.takeIf { it.deliveryMode == "apk" }
                ?.let { candidate ->
                    candidate.apk?.let {
                        AppUpgradeDownloadTarget(
                            baseUrl = target.baseUrl,
                            apk = it,
                            downloadPolicy = candidate.downloadPolicy,
                        )
                    }
                }
            // A concurrent check may have replaced currentUpdate while this coroutine was
            // suspended, which makes the target being prepared stale.
            if (currentUpdate?.cacheKey() != target.cacheKey()) {
                showMessage("此更新已失效，请重新检查")
                return null
            }
            // Any difference from the server's current answer aborts the install, including an
            // equal cacheKey with changed apk metadata. The UI is first refreshed through
            // applyResponse as if the check were manual.
            if (
                freshTarget == null ||
                freshTarget.cacheKey() != target.cacheKey() ||
                freshTarget.apk != target.apk
            ) {
                applyResponse(
                    response = freshResult.response,
                    trigger = AppUpgradeCheckTrigger.Manual,
                    installedVersionId = installedVersionIdProvider.invoke() as String,
                )
                showMessage("此更新已失效，请重新检查")
                return null
            }
            // A null from readyFile marks the download Failed under this target's key and asks the
            // user to download again.
            val file = downloadManager.readyFile(target)
            if (file == null) {
                uiStateFlow.value = uiStateFlow.value.copy(
                    download = AppUpgradeDownloadState(
                        key = target.cacheKey(),
                        status = AppUpgradeDownloadStatus.Failed,
                    ),
                )
                showMessage("安装包校验失败，请重新下载")
                return null
            }
            return AppUpgradeInstallation(
                target = target,
                file = file,
            )
        } finally {
            uiStateFlow.value =
                uiStateFlow.value.copy(
                    isPreparingInstall = false,
                )
            prepareMutex.unlock()
        }
    }

    /**
     * Turns a successful response into UI state, the current APK target and possibly a background
     * download. trigger decides whether the sheet and the up-to-date notice appear.
     */
    private suspend fun applyResponse(
        response: AppUpgradeCheckResponse,
        trigger: AppUpgradeCheckTrigger,
        installedVersionId: String,
    ) {
        // updateAvailable false or no release gives None; otherwise updateType "required" gives
        // Required and any other value gives Optional.
        val type =
            if (!response.updateAvailable || response.release == null) {
                AppUpgradeType.None
            } else if (response.updateType == "required") {
                AppUpgradeType.Required
            } else {
                AppUpgradeType.Optional
            }
        // A release is presented only when it is newer than the running build and the type is not
        // None. Example: with running build 40, an optional release 41 gives an Optional
        // presentation, while release 40 gives null and, for a notice-showing trigger, the
        // up-to-date message.
        val presentation =
            response.release
                ?.takeIf {
                    it.buildNumber >
                        (
                            buildNumberProvider.invoke()
                                as Number
                        ).toLong()
                }
                ?.let(::toStoreCandidate)
                ?.let { candidate ->
                    type.takeIf { it != AppUpgradeType.None }
                        ?.let {
                            AppUpgradePresentation(
                                candidate,
                                type,
                            )
                        }
                }
        // Only an apk-mode release that kept its apk through toStoreCandidate yields a target, so
        // targets exist only for packages that passed those checks. installedVersionId becomes its
        // baseUrl.
        val apkTarget = presentation
            ?.release
            ?.takeIf {
                it.deliveryMode == "apk"
            }
            ?.let { release ->
                release.apk?.let {
                    AppUpgradeDownloadTarget(
                        baseUrl = installedVersionId,
                        apk = it,
                        downloadPolicy = release.downloadPolicy,
                    )
                }
            }
        // Changed when either the APK target's cacheKey or the presented build differs from what
        // is already held. Null on both sides counts as unchanged.
        val targetChanged =
            apkTarget?.cacheKey() != currentUpdate?.cacheKey() ||
                presentation?.release?.buildNumber !=
                uiStateFlow.value.availableUpdate
                    ?.release
                    ?.buildNumber
        // A new release clears the earlier manual prompt, so that prompt cannot force the new
        // release open.
        if (targetChanged) {
            lastPromptedBuildNumber = null
        }
        currentUpdate = apkTarget
        // Sticky: once an automatic check has run, this stays true.
        automaticCheckRequested =
            trigger == AppUpgradeCheckTrigger.Automatic ||
            automaticCheckRequested
        // A manual check marks the presented build as requested, which later makes manualVisible
        // true even if that build was dismissed.
        if (trigger == AppUpgradeCheckTrigger.Manual) {
            lastPromptedBuildNumber =
                presentation?.release?.buildNumber
        }
        val state = uiStateFlow.value
        // An open sheet is kept, refreshed with the new presentation, only when nothing changed;
        // otherwise it is closed here and may reopen below. A changed target also resets the
        // download state to a fresh one keyed by the new cacheKey.
        uiStateFlow.value = state.copy(
            availableUpdate = presentation,
            presentation =
                if (
                    !targetChanged &&
                    presentation != null &&
                    state.presentation != null
                ) {
                    presentation
                } else {
                    null
                },
            download =
                if (targetChanged) {
                    AppUpgradeDownloadState(
                        key = apkTarget?.cacheKey(),
                    )
                } else {
                    state.download
                },
        )
        // reconcile runs after the state update. A file already downloaded for the target is then
        // reported as Ready at once.
        downloadManager.reconcile(apkTarget)
        if (apkTarget != null) {
            val readyFile = downloadManager.readyFile(apkTarget)
            if (readyFile != null) {
                uiStateFlow.value = uiStateFlow.value.copy(
                    download = AppUpgradeDownloadState(
                        key = apkTarget.cacheKey(),
                        status = AppUpgradeDownloadStatus.Ready,
                    ),
                )
            }
        }
        // Without a presentation the method ends here, after the target and state have already
        // been updated.
        val activeRelease = presentation ?: run {
            if (trigger.showsResultNotice) {
                showMessage("已是最新版本")
            }
            return
        }
        val releaseBuild = activeRelease.release.buildNumber
        val manualVisible =
            lastPromptedBuildNumber == releaseBuild
        // Required updates and manual requests are considered on every trigger; others only when
        // trigger.presentsUpdate is true.
        val shouldPresent =
            trigger.presentsUpdate ||
                manualVisible ||
                type == AppUpgradeType.Required
        if (
            shouldPresent &&
            shouldPresentUpdate(
                presentation = activeRelease,
                manuallyVisible = manualVisible,
            )
        ) {
            uiStateFlow.value = uiStateFlow.value.copy(
                presentation = activeRelease,
            )
        }

        // 0 is the default when no build has been dismissed.
        val ignoredBuild =
            upgradePreferences.prefs.getLong(
                "mobile_upgrade_dismissed_build_number_v1",
                0L,
            )
        // Starts a background download (manual = false) unless the user dismissed exactly this
        // optional build and has not asked for it again.
        if (
            type != AppUpgradeType.None &&
            (
                manualVisible ||
                    type == AppUpgradeType.Required ||
                    releaseBuild != ignoredBuild
                )
        ) {
            apkTarget?.let {
                downloadManager.prepare(
                    target = it,
                    manual = false,
                )
            }
        }
    }

    /**
     * Decides whether the sheet may open. Required or manually requested releases always pass.
     * Otherwise a dismissed build never shows, store releases show at once, and a non-dismissed
     * APK release waits until its download is Ready unless its policy is "manual". Example: an
     * optional apk release 41 with policy "unmetered", not dismissed and not yet Ready, gives
     * false.
     */
    private fun shouldPresentUpdate(
        presentation: AppUpgradePresentation,
        manuallyVisible: Boolean,
    ): Boolean {
        val type = presentation.type
        val release = presentation.release
        val isApk =
            release.deliveryMode == "apk"
        val downloadState =
            uiStateFlow.value.download
        val policy = release.downloadPolicy
        val ignoredBuild =
            upgradePreferences.prefs.getLong(
                "mobile_upgrade_dismissed_build_number_v1",
                0L,
            )
        val dismissed =
            ignoredBuild == release.buildNumber
        return type == AppUpgradeType.Required ||
            manuallyVisible ||
            (
                !dismissed &&
                    (
                        !isApk ||
                            policy ==
                            "manual" ||
                            downloadState.status ==
                            AppUpgradeDownloadStatus.Ready
                        )
                )
    }

    // Keeps the release as an APK update only when its package metadata matches this install;
    // otherwise falls back to a store-only release.
    private fun toStoreCandidate(
        release: AppUpgradeRelease,
    ): AppUpgradeRelease {
        val apk = release.apk
        if (
            release.deliveryMode == "apk" &&
            apk != null &&
            release.downloadPolicy in setOf(
                "manual",
                "unmetered",
                "any_network",
            )
        ) {
            val packageName = packageNameProvider
                .invoke() as String
            val currentChannel = channelProvider
                .invoke() as String
            val currentBuild = (
                buildNumberProvider.invoke() as Number
                ).toLong()
            val maxSdk = (
                maxSdkVersionProvider.invoke() as Number
                ).toInt()
            val installedAbis = supportedAbisProvider
                .invoke() as List<*>
            // Build and version must equal the release's, and the build must exceed the running
            // one. sizeBytes must be between 1 and 2147483648 (Int.MAX_VALUE plus one), minSdk
            // between 23 and maxSdk, and at least one of the APK's abis must be installed.
            if (
                apk.schemaVersion == 1 &&
                UrlValidator.isValidDownloadUrl(apk.url) &&
                apk.sha256.matches(UrlValidator.sha256Pattern) &&
                apk.signingCertSha256
                    .matches(UrlValidator.sha256Pattern) &&
                apk.sizeBytes in 1L..Int.MAX_VALUE.toLong() + 1L &&
                apk.packageName == packageName &&
                apk.distributionChannel ==
                currentChannel &&
                apk.buildNumber ==
                release.buildNumber &&
                apk.versionName ==
                release.versionName &&
                apk.buildNumber > currentBuild &&
                apk.minSdk in 23..maxSdk &&
                apk.abis.any { it in installedAbis }
            ) {
                return release
            }
        }
        // The fallback stays presentable as a store update but carries no APK, so applyResponse
        // builds no download target for it.
        return release.copy(
            deliveryMode = "store",
            downloadPolicy = "manual",
            apk = null,
        )
    }

    // The user came back from the unknown-sources setting without allowing installs: the sheet
    // stays, and the notice says why nothing was installed.
    fun onInstallPermissionDenied(presentation: AppUpgradePresentation) {
        // Ignored when the sheet now shows a different release or none, so a late callback posts
        // nothing.
        if (uiStateFlow.value.presentation?.release?.id != presentation.release.id) return
        showMessage("需要允许安装未知应用才能完成更新")
    }

    // Opens the presented release in an app store: the channel's own market app first, then any
    // app that takes the store URL, then the fallback URL.
    fun openStore() {
        val release = uiStateFlow.value.presentation?.release ?: return
        @Suppress("UNCHECKED_CAST")
        val markets = (AppMarketRegistry.marketPackages as Map<String, List<String>>)[channelProvider() as String].orEmpty()
        // Order is each market package with storeUrl, then storeUrl and fallbackUrl with no
        // package. Blank or null URLs are dropped from those last two.
        val targets = markets.map { AppUpgradeStoreTarget(release.storeUrl, it) } +
            listOfNotNull(release.storeUrl, release.fallbackUrl)
                .filter { it.isNotBlank() }
                .map { AppUpgradeStoreTarget(it, null) }
        for (target in targets) {
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target.url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            target.packageName?.let { intent.setPackage(it) }
            // runCatching absorbs a failed start, such as no app handling the intent, and moves on
            // to the next target.
            if (runCatching { appContext.startActivity(intent) }.isSuccess) return
        }
        // Reached only when every target failed or there were none.
        showMessage("无法打开应用商店")
    }

    internal fun showMessage(
        value: String,
    ) {
        // A fresh id for each notice lets the UI tell a repeated message apart from the one
        // already shown.
        messageCounter += 1L
        uiStateFlow.value = uiStateFlow.value.copy(
            notice = AppUpgradeNotice(
                id = messageCounter,
                message = value,
            ),
        )
    }
}
