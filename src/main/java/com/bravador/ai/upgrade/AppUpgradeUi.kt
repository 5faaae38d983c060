/*
 * Hosts the in-app upgrade prompt. AppUpgradeHost collects the controller's UI state and, once per
 * controller, starts an automatic check alongside a coroutine that mirrors download states into
 * that UI state. It also re-checks when the screen comes back from the background and shows
 * notices as toasts. The sheet appears only while the lifecycle is RESUMED and a presentation
 * exists. For apk delivery, the primary button starts a download or runs the install path, which
 * first asks for the unknown-sources permission on Android O and later; other releases open the
 * store. AppUpgradeSheetContent lays out the title, the numbered notes, status text or a progress
 * capsule, and a close button on optional upgrades.
 */
package com.bravador.ai.upgrade

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.repeatOnLifecycle
import com.bravador.ai.themedColor
import kotlinx.coroutines.launch
import app.ui.dialog.bravadorContentPressClickable

/**
 * Runs a check with the Automatic trigger. AppUpgradeHost calls it once per controller.
 */
private suspend fun checkAutomatically(controller: AppUpgradeController) {
    controller.check(AppUpgradeCheckTrigger.Automatic)
}

/**
 * Suspends for as long as the download states are collected, which is why the host launches it as
 * its own child coroutine before checking.
 */
private suspend fun observeDownloadStates(controller: AppUpgradeController) {
    // The sheet reads Idle as no download (see AppUpgradeHost).
    controller.downloadManager.states.collect { state ->
        controller.uiStateFlow.value = controller.uiStateFlow.value.copy(
            download = state
        )
    }
}

/**
 * Shows the snapshot's notice as a short toast and does nothing when there is none. It clears the
 * live notice only if the ids still match, so a newer notice that arrived in the meantime is kept.
 */
private fun showAppUpgradeNotice(
    context: Context,
    controller: AppUpgradeController,
    appUpgradeState: AppUpgradeUiState
) {
    appUpgradeState.notice?.let { notice ->
        Toast.makeText(context, notice.message, Toast.LENGTH_SHORT).show()
        controller.uiStateFlow.value.notice?.let { activeNotice ->
            if (activeNotice.id == notice.id) {
                controller.uiStateFlow.value = controller.uiStateFlow.value.copy(notice = null)
            }
        }
    }
}

/**
 * Starts a manual prepare of controller.currentUpdate, and does nothing when no update is set.
 */
private suspend fun prepareCurrentUpdate(controller: AppUpgradeController) {
    controller.currentUpdate?.let { target ->
        controller.downloadManager.prepare(target, manual = true)
    }
}

/**
 * Skips the first foreground entry and checks on later ones. The flag starts false, so latestCheck
 * runs only after an earlier call has set it true. When updates are disabled or the screen is in
 * the background, the function returns without touching the flag.
 */
private suspend fun appUpgradeForegroundCheck(
    isForeground: MutableState<Boolean>,
    shouldCheckOnForegroundEntry: MutableState<Boolean>,
    latestCheck: State<suspend () -> Unit>,
    updateEnabled: Boolean
) {
    if (!updateEnabled || !isForeground.value) return
    if (shouldCheckOnForegroundEntry.value) {
        latestCheck.value()
    }
    shouldCheckOnForegroundEntry.value = true
}

/**
 * Defaults to null, so code reading it must handle the case where no controller was provided.
 */
val LocalAppUpgrade = staticCompositionLocalOf<AppUpgradeController?> { null }

private val previewPresentation = AppUpgradePresentation(
    release = AppUpgradeRelease(
        id = "preview",
        versionName = "0.46.00",
        buildNumber = 10046000,
        title = "新版本",
        releaseNotes = listOf(AppUpgradeReleaseNote()),
        storeUrl = "https://example.com/store",
        fallbackUrl = null,
        publishedAt = "2026-08-07T00:00:00Z",
        deliveryMode = "store",
        downloadPolicy = "manual",
        apk = null,
    ),
    type = AppUpgradeType.Optional,
)

/** 以底部弹窗展示升级信息；弹窗不能通过手势、返回键或点击外部关闭。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AppUpgradeDialog(
    presentation: AppUpgradePresentation,
    onDismiss: () -> Unit,
    onOpenStore: () -> Unit,
    downloadState: AppUpgradeDownloadState?,
    isPreparing: Boolean,
    onContinue: () -> Unit,
) {
    // confirmValueChange turns down every move to Hidden, and onDismissRequest is a no-op. Because
    // of this, the sheet goes away only when the presentation is cleared and the dialog leaves
    // composition.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.Hidden },
    )
    // containerSize is in pixels and is converted with the current density; for example, 2400px at
    // density 3 gives 800dp.
    val screenHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    // For an 800dp window, the cap is 720dp and half the height is 400dp, which is raised to
    // 420dp. Below about 467dp of window height, the 90% cap wins over the 420dp floor.
    val maxSheetHeight = screenHeight * 0.9f
    // 半屏高度，至少 420dp，最多屏高的 90%。
    val sheetHeight = (screenHeight * 0.5f).coerceAtLeast(420.dp).coerceAtMost(maxSheetHeight)
    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = sheetState,
        sheetMaxWidth = 640.dp,
        sheetGesturesEnabled = false,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = themedColor("#FFFFFF", "#252525"),
        tonalElevation = 0.dp,
        dragHandle = null,
        properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = false,
            shouldDismissOnClickOutside = false,
        ),
    ) {
        // The content gets a fixed height so that its inner weighted column can share that height
        // between the scrolling notes and the buttons.
        AppUpgradeSheetContent(
            presentation = presentation,
            onDismiss = onDismiss,
            onOpenStore = onOpenStore,
            modifier = Modifier.height(sheetHeight),
            download = downloadState,
            isPreparing = isPreparing,
            onContinue = onContinue,
        )
    }
}

/** 将发布说明整理为编号列表展示。 */
@Composable
internal fun AppUpgradeDialogContent(
    presentation: AppUpgradePresentation,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val bulletPattern = MarkdownPatterns.bulletLinePattern
        // Each note yields zero or more items, and the items are then numbered across all notes
        // together.
        val markdownItems = presentation.release.releaseNotes.flatMap { note ->
            val title = note.title.trim()
            val body = note.description
                .trim()
                .replace("\\n", "\n")
            // A blank title or the legacy default title is treated as having no title.
            val fallbackTitle = title.isEmpty() || title == LEGACY_UPDATE_NOTE_TITLE
            val lines = body.lines().filter { it.isNotBlank() }
            // 标题为空或为默认标题时，正文若全为列表项，则每项单独成条。
            when {
                fallbackTitle && lines.isNotEmpty() && lines.all { bulletPattern.matches(it) } ->
                    lines.map { MarkdownPatterns.bulletPrefixPattern.replaceFirst(it, "") }
                fallbackTitle && body.isEmpty() -> emptyList()
                fallbackTitle -> listOf(body)
                body.isEmpty() -> listOf(title)
                else -> listOf("$title\n\n$body")
            }
        }.mapIndexed { index, item ->
            val itemLines = item.lines()
            buildList {
                // For example, the item "Fixes\n\nCrash on start" at index 0 becomes "1. Fixes",
                // an empty line, then the indented "Crash on start". The empty line stays
                // unindented, and the body stays inside item 1.
                add("${index + 1}. ${itemLines.first()}")
                // 续行缩进四个空格，与编号后的文字对齐。
                addAll(itemLines.drop(1).map { line -> if (line.isEmpty()) "" else "    $line" })
            }.joinToString("\n")
        }
        // Items are joined with blank lines, so the parser reads them as one ordered list starting
        // at 1.
        AppUpgradeMarkdownContent(
            markdown = markdownItems.joinToString("\n\n"),
            color = themedColor("#111217", "#F7F8F8"),
            modifier = Modifier.width(IntrinsicSize.Max),
        )
        // Only required upgrades show the error-colored warning under the notes.
        if (presentation.type == AppUpgradeType.Required) {
            Text(
                text = "当前版本需要更新后继续使用",
                color = MaterialTheme.colorScheme.error,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** 跟踪页面是否处于前台，从后台返回时调用 [onCheck]。 */
@Composable
internal fun AppUpgradeForegroundEffect(
    firstCheckStarted: Boolean,
    resetKey: Boolean,
    onCheck: suspend () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lets the long-running effect below call the latest onCheck without having to restart.
    val callback = rememberUpdatedState(onCheck)
    // Seeded from the owner's current state and recreated when the owner changes. The observer
    // below keeps it current after that.
    val isStarted = remember(lifecycleOwner) {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
    }
    // Recreated with the value of resetKey whenever either key changes. true makes the next
    // STARTED state run a check at once, and false makes the check wait for a trip to the
    // background and back.
    val hasBackgrounded = remember(firstCheckStarted, resetKey) {
        mutableStateOf(resetKey)
    }
    // Restarts each time STARTED flips. Falling below STARTED marks a background visit, and the
    // next return to STARTED clears the mark and runs the check once; for example, resume, stop,
    // start gives a single check on the start.
    LaunchedEffect(firstCheckStarted, isStarted.value) {
        // Until the first check has started, nothing is tracked, so a trip to the background
        // before then is not remembered.
        if (!firstCheckStarted) return@LaunchedEffect
        if (!isStarted.value) {
            hasBackgrounded.value = true
        } else if (hasBackgrounded.value) {
            hasBackgrounded.value = false
            callback.value()
        }
    }
    DisposableEffect(lifecycleOwner) {
        // Every lifecycle event re-reads the current state, so start and stop events flip
        // isStarted.
        val observer = LifecycleEventObserver { _, _ ->
            isStarted.value = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps an old owner's lifecycle from writing to this
        // state after the owner changes.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/** 收集升级状态，负责 APK 安装流程，并在页面处于 RESUMED 时展示升级弹窗。 */
@Composable
internal fun AppUpgradeHost(
    controller: AppUpgradeController,
    firstCheckStarted: Boolean,
    resetKey: Boolean,
) {
    val context = LocalContext.current
    // The holder is kept so that callbacks can read uiStateHolder.value at click time instead of
    // the value captured during composition.
    val uiStateHolder = controller.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    val scope = rememberCoroutineScope()
    val uiState by uiStateHolder
    // Recomposes on every lifecycle state change, so the sheet appears and disappears as RESUMED
    // is gained and lost.
    val lifecycleState by lifecycle.currentStateAsState()

    // Holds the presentation that was showing when the permission screen opened. The permission
    // result callback consumes it once.
    val pendingAction = remember { mutableStateOf<AppUpgradePresentation?>(null) }
    val isInstallingProp = remember { mutableStateOf(false) }
    // This scope is kept apart from scope so that install work has its own scope. Both are
    // cancelled when the host leaves composition.
    val installScope = rememberCoroutineScope()

    // The result is ignored; the launcher is only handed to prepareAndInstall.
    val apkInstallIntentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}
    val launchInstallIntentAction: () -> Unit = {
        installScope.launch {
            // Set before the call so the busy state shows at once.
            isInstallingProp.value = true
            // prepareAndInstall clears isInstalling on every path, exception and cancellation too.
            prepareAndInstall(controller, lifecycle, apkInstallIntentLauncher, context, isInstallingProp)
        }
    }
    // The result code is ignored, and the permission is re-read directly instead.
    val authorizationLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        val pending = pendingAction.value ?: return@rememberLauncherForActivityResult
        // Cleared before branching, so a later return from settings with nothing pending does
        // nothing.
        pendingAction.value = null
        // Below Android O there is no per-app install permission, so the install goes ahead, and
        // the short-circuit also keeps canRequestPackageInstalls from being called there. A
        // permission that is still missing is reported to the controller along with the saved
        // presentation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()) {
            launchInstallIntentAction()
        } else {
            controller.onInstallPermissionDenied(pending)
        }
    }
    // Its result is ignored; the launcher is passed to collectWhileResumed for relaunching pending
    // install confirmations.
    val pendingInstallLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}

    LaunchedEffect(controller, lifecycle) {
        // Runs again on every resume: an install session's pending confirmation is relaunched.
        collectWhileResumed(lifecycle, context, controller, pendingInstallLauncher)
    }

    // Read during composition, so changes to the busy flag recompose the sheet.
    val isInstalling = isInstallingProp.value
    val installWithPermission: () -> Unit = {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()) {
            launchInstallIntentAction()
        } else {
            // 先请求安装未知来源应用的权限，授权返回后再继续安装。
            pendingAction.value = controller.uiState.value.presentation
            authorizationLauncher.launch(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")),
            )
        }
    }
    // Rebuilt on every composition, so it carries the current busy flag and callback.
    val isUserAction = AppUpgradeInstallAction(
        busy = isInstalling,
        invoke = installWithPermission,
    )

    // Keyed on controller, so it runs once per controller and is cancelled when the controller
    // changes or the host leaves composition. The mirror runs as a child coroutine, so the check
    // below proceeds while it collects.
    LaunchedEffect(controller) {
        launch { observeDownloadStates(controller) }
        checkAutomatically(controller)
    }
    // The check it passes always uses the Automatic trigger.
    AppUpgradeForegroundEffect(
        firstCheckStarted = firstCheckStarted,
        resetKey = resetKey,
        onCheck = { controller.check(AppUpgradeCheckTrigger.Automatic) },
    )
    // Re-runs only when the notice id changes, so each notice is shown once. It reads the holder's
    // current value rather than the composed one.
    LaunchedEffect(uiState.notice?.id) {
        showAppUpgradeNotice(context, controller, uiStateHolder.value)
    }
    val currentPresentation = uiState.presentation
    // While paused or stopped the sheet is not composed, but the presentation stays in state, so
    // the sheet comes back on resume.
    if (lifecycleState.isAtLeast(Lifecycle.State.RESUMED) && currentPresentation != null) {
        // Only the exact deliveryMode "apk" uses the download and install path; every other value
        // opens the store.
        val isApkMode = currentPresentation.release.deliveryMode == "apk"
        val upgradeAction: () -> Unit = { scope.launch { prepareCurrentUpdate(controller) } }
        // Remembered per controller, so the sheet receives the same dismiss instance across
        // recompositions.
        val dismissAction = remember(controller) { AppUpgradeDismissReference(controller) }
        val openStoreAction: () -> Unit = {
            if (isApkMode) {
                // An Idle download means nothing has started, so the click starts preparation. Any
                // other status goes through the install path with its permission check.
                if (uiStateHolder.value.download.status == AppUpgradeDownloadStatus.Idle) upgradeAction() else isUserAction.invoke()
            } else {
                scope.launch { controller.openStore() }
            }
        }
        // In apk mode an Idle download is passed as null, which the sheet treats as no download.
        // Non-apk releases never pass a download state, and isPreparing is true while either the
        // controller is preparing or a local install is running.
        AppUpgradeDialog(
            presentation = currentPresentation,
            onDismiss = dismissAction,
            onOpenStore = openStoreAction,
            downloadState = if (isApkMode) uiState.download.takeIf { it.status != AppUpgradeDownloadStatus.Idle } else null,
            isPreparing = uiState.isPreparingInstall || isInstalling,
            onContinue = upgradeAction,
        )
    }
}

@Composable
private fun AppUpgradeSheetContent(
    presentation: AppUpgradePresentation,
    onDismiss: () -> Unit,
    onOpenStore: () -> Unit,
    modifier: Modifier = Modifier,
    download: AppUpgradeDownloadState?,
    isPreparing: Boolean,
    onContinue: () -> Unit,
) {
    val titleColor = themedColor("#111217", "#F7F8F8")
    val mutedColor = themedColor("#4E5562", "#D0D6E0")
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize paints the background at the Box's own size without taking part in
        // sizing it.
        AppUpgradeSheetBackground(modifier = Modifier.matchParentSize())
        // Downloading and Verifying count as in progress, and in those states the progress capsule
        // takes the place of the button.
        val isDownloading = download?.status == AppUpgradeDownloadStatus.Downloading ||
            download?.status == AppUpgradeDownloadStatus.Verifying
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the notes area whatever height the bottom column leaves, and the
            // notes scroll inside it when they are longer.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 80.09524f.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "Lumo 可升级至新版本",
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = (-8).dp),
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.sp,
                )
                Text(
                    text = "Lumo %s".replace("%s", presentation.release.versionName),
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = (-4).dp),
                    color = mutedColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
                Spacer(modifier = Modifier.height(15.428572f.dp))
                AppUpgradeDialogContent(
                    presentation = presentation,
                )
                // The retry button appears only after a failed download and calls onContinue,
                // which starts preparation again.
                if (download?.status == AppUpgradeDownloadStatus.Failed) {
                    TextButton(
                        onClick = onContinue,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp),
                    ) {
                        Text(
                            text = "重试",
                            color = mutedColor,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Outside of progress states, the status text sits above the button, for example
                // while waiting for the network or once the package is ready. During progress the
                // text moves into the capsule instead.
                if (download != null && !isDownloading) {
                    Text(
                        text = downloadStatusText(download),
                        modifier = Modifier.fillMaxWidth(),
                        color = mutedColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                if (download != null && isDownloading) {
                    AppUpgradeProgressCapsule(download)
                } else {
                    // Always enabled when there is no download. Otherwise it is disabled while
                    // preparing and while downloading or verifying.
                    Button(
                        onClick = onOpenStore,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        enabled = download == null ||
                            (
                                !isPreparing &&
                                    download.status != AppUpgradeDownloadStatus.Downloading &&
                                    download.status != AppUpgradeDownloadStatus.Verifying
                                ),
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = themedColor("#111111", "#111111"),
                            contentColor = themedColor("#FFFFFF", "#FFFFFF"),
                        ),
                    ) {
                        Text(
                            text = when {
                                isPreparing -> "正在准备安装"
                                download != null -> "立即安装"
                                else -> "立即升级"
                            },
                        )
                    }
                }
            }
        }
        // Only optional upgrades get a close button, so a required upgrade offers no way to
        // dismiss the sheet.
        if (presentation.type == AppUpgradeType.Optional) {
            // 外层 48dp 为点击区域，内层 28dp 为可见按钮。
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(48.dp)
                    .bravadorContentPressClickable(onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .background(themedColor("#FFFFFF", "#303030"), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Close,
                        contentDescription = "关闭升级提示",
                        tint = mutedColor,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
    }
}

@Composable
private fun AppUpgradeProgressCapsule(download: AppUpgradeDownloadState) {
    val animationDurationMillis = 240
    val presentation = download.status == AppUpgradeDownloadStatus.Verifying
    // The percent is clamped to 0..100, so 130 fills the bar and -5 leaves it empty.
    val numberOfEntries = download.percent.coerceIn(0, 100)
    val progressRatio = (numberOfEntries / 100f)
    // 校验阶段进度条直接填满。
    val width = if (presentation) 1f else progressRatio
    // Animates over 240ms toward each new target, so jumps between percent updates are smoothed.
    val progress by animateFloatAsState(
        targetValue = width,
        animationSpec = tween(animationDurationMillis),
        label = "upgrade-download-progress",
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(CircleShape)
            .background(themedColor("#F1F1F3", "#303033"))
            .semantics(mergeDescendants = true) {
                // Verifying is reported to accessibility as indeterminate. Downloading is reported
                // as the clamped ratio, for example 45% as 0.45 in 0..1.
                progressBarRangeInfo = if (presentation) {
                    ProgressBarRangeInfo.Indeterminate
                } else {
                    ProgressBarRangeInfo(progressRatio, 0f..1f)
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        // The fill takes the animated fraction of the capsule width from the start edge, and the
        // status text is drawn on top of it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .fillMaxWidth(progress)
                .background(themedColor("#DCDDE1", "#505057")),
        )
        Text(
            text = downloadStatusText(download),
            color = themedColor("#111217", "#F7F8F8"),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun AppUpgradeSheetBackground(modifier: Modifier = Modifier) {
    val background = themedColor("#FFFFFF", "#252525")
    val topGlow = themedColor("#EFE8E0", "#38322E")
    val midGlow = themedColor("#F3EFEB", "#302D2B")
    Canvas(
        modifier = modifier,
    ) {
        // Layers are painted in order: the solid base, then a glow centered on the top-right
        // corner, then a glow on the top-left corner. The glows' radii are 0.5 and 0.34 of the
        // larger side; for example, a 400 by 720 canvas gives radii of 360 and about 245.
        drawRect(background)
        drawRect(
            brush = Brush.radialGradient(
                colors = listOf(
                    topGlow.copy(alpha = 0.34f),
                    Color.Transparent,
                ),
                center = Offset(size.width, 0f),
                radius = size.maxDimension * 0.50f,
            ),
        )
        drawRect(
            brush = Brush.radialGradient(
                colors = listOf(
                    midGlow.copy(alpha = 0.42f),
                    Color.Transparent,
                ),
                center = Offset(0f, 0f),
                radius = size.maxDimension * 0.34f,
            ),
        )
    }
}

/**
 * AppUpgradeDialogContent treats a note with this exact title the same as a note with no title.
 */
private const val LEGACY_UPDATE_NOTE_TITLE = "更新内容"

// The line under the sheet's button and inside the progress capsule for a download state.
private fun downloadStatusText(download: AppUpgradeDownloadState): String = when (download.status) {
    // Idle maps to empty text. In apk mode the host passes an Idle download as null, so this
    // branch is not shown there.
    AppUpgradeDownloadStatus.Idle -> ""
    AppUpgradeDownloadStatus.Waiting -> "等待网络连接后下载"
    // Clamped the same way as the capsule's bar, so the number always agrees with the bar's fill.
    AppUpgradeDownloadStatus.Downloading -> "正在下载 ${download.percent.coerceIn(0, 100)}%"
    AppUpgradeDownloadStatus.Verifying -> "正在校验安装包"
    AppUpgradeDownloadStatus.Ready -> "安装包已就绪"
    AppUpgradeDownloadStatus.Failed -> "下载失败，请重试"
    AppUpgradeDownloadStatus.Unavailable -> "此版本已不可用"
}
