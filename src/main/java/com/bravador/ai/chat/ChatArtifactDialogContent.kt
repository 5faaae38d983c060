/*
 * Renders one of two dialog bodies from a single object whose integer mode is fixed by the
 * secondary constructor that built it. The translation constructor stores its states and callbacks
 * in shared fields typed as MutableState<*> or Any?, and translationDialogContent casts each one
 * back to the type it was stored with. The artifact constructor fills the same fields with its own
 * values and nulls out the index, count and selection fields. artifactViewerContent draws a header
 * with the file name, a body chosen by viewer kind, and an optional bottom action bar. Callers
 * construct the object and then call it as a composable.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.compose.ui.window.DialogWindowProvider
import com.bravador.ai.themedColor
import com.bravador.ai.withNavigationBarsPadding
import com.bravador.ai.withStatusBarsPadding
import kotlinx.coroutines.CoroutineScope

// mode 0: message translation dialog content, mode 1: agent artifact viewer dialog content
internal class ChatArtifactDialogContent private constructor(
    private val mode: Int,
    private val onAction: (() -> Unit)?,
    private val contentState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val enabledState: MutableState<*>,
    private val onCopy: Any?,
    private val onSave: Any?,
    private val onClose: Any?,
    private val artifact: AndroidAgentArtifactViewerState?,
    private val scope: CoroutineScope?,
    private val context: Context?,
    private val indexState: Any?,
    private val countState: Any?,
    private val selectionState: Any?,
) {

    /**
     * Reuses the generic fields under other roles: sourceState goes into contentState,
     * translatedState into enabledState, copiedState into onCopy, onSpeak into onSave and
     * hapticFeedback into onClose. translationDialogContent reads these back with unchecked casts,
     * so changing this mapping means changing those casts in step.
     */
    constructor(
        sourceState: MutableState<Boolean>,
        errorState: MutableState<String?>,
        translatedState: MutableState<String>,
        copiedState: MutableState<Boolean>,
        onRetry: () -> Unit,
        onSpeak: (text: String, index: Int) -> Unit,
        hapticFeedback: HapticFeedback,
        indexState: MutableIntState,
        countState: MutableIntState,
        selectionState: MutableIntState,
    ) : this(
        mode = 0,
        onAction = onRetry,
        contentState = sourceState,
        errorState = errorState,
        enabledState = translatedState,
        onCopy = copiedState,
        onSave = onSpeak,
        onClose = hapticFeedback,
        artifact = null,
        scope = null,
        context = null,
        indexState = indexState,
        countState = countState,
        selectionState = selectionState,
    )

    /**
     * Leaves indexState, countState and selectionState null and requires artifact, scope and
     * context. This makes the non-null assertions in artifactViewerContent hold whenever this
     * constructor was used. onClose is non-nullable here, while the three optional callbacks
     * decide which buttons appear.
     */
    constructor(
        onAction: (() -> Unit)?,
        onCopy: (() -> Unit)?,
        onSave: (() -> Unit)?,
        onClose: () -> Unit,
        artifact: AndroidAgentArtifactViewerState,
        contentState: MutableState<String?>,
        errorState: MutableState<Boolean>,
        scope: CoroutineScope,
        context: Context,
        enabledState: MutableState<Boolean>,
    ) : this(
        mode = 1,
        onAction = onAction,
        contentState = contentState,
        errorState = errorState,
        enabledState = enabledState,
        onCopy = onCopy,
        onSave = onSave,
        onClose = onClose,
        artifact = artifact,
        scope = scope,
        context = context,
        indexState = null,
        countState = null,
        selectionState = null,
    )

    /**
     * Only the translation constructor sets mode 0, so every other value, in practice 1, shows the
     * artifact viewer.
     */
    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> translationDialogContent()
            else -> artifactViewerContent()
        }
    }

    /**
     * Builds the translation dialog body by casting the shared fields back to the types stored by
     * the translation constructor. It then hands the values and remembered callbacks to
     * ChatMessageTranslationContent.
     */
    @Composable
    private fun translationDialogContent() {
        // The dialog window is reachable only when the hosting view's parent is a
        // DialogWindowProvider; otherwise window is null and that null is passed on.
        val view = LocalView.current
        val parent = view.parent
        val window = (parent as? DialogWindowProvider)?.window
        // SideEffect runs its action after every successful composition. remember(window) keeps
        // one ChatWindowDimAction per window instance, built with mode value 0.
        SideEffect(remember(window) {
            ChatWindowDimAction(window, 0)
        })

        Box(
            modifier = Modifier
                .padding(horizontal = 32.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Reading intValue, and the other values below, during composition subscribes this Box
            // to them, so a change in any of these states recomposes the content.
            val topIndex = (countState as androidx.compose.runtime.MutableIntState).intValue
            // contentState holds the Boolean sourceState, enabledState holds the translated String
            // and errorState holds a nullable String, matching the translation constructor.
            val showSource = contentState.value as Boolean
            val sourceLabel = enabledState.value as String
            val translatedError = errorState.value as String?
            val copied = (onCopy as MutableState<*>).value as Boolean
            // Has no keys, so the dispatcher is created once for the lifetime of this composition
            // and keeps the first countState it saw, tagged with 13.
            val onTopIndex = remember {
                ChatActionDispatcher2(countState, 13)
            }
            // Rebuilt only when one of the four keyed states changes identity. selectionState is
            // passed into the lambda but is not a key. The trailing 11 distinguishes this task
            // from the speak task tagged 12.
            val onSourceMode = remember(
                contentState,
                errorState,
                enabledState,
                onCopy
            ) {
                ChatTaskLambda(
                    contentState,
                    errorState,
                    enabledState,
                    onCopy,
                    selectionState,
                    11
                )
            }
            // Bundles the translated text state, the onSpeak callback (stored in onSave), the
            // haptic feedback (stored in onClose), the copied flag and indexState into one
            // remembered task tagged 12.
            val onSpeakAction = remember(
                enabledState,
                onSave,
                onClose,
                onCopy,
                indexState
            ) {
                ChatTaskLambda(
                    enabledState,
                    onSave,
                    onClose,
                    onCopy,
                    indexState,
                    12
                )
            }

            // onAction is the onRetry callback in mode 0, and the translation constructor takes it
            // as non-null, so the assertion holds there.
            ChatMessageTranslationContent(
                topIndex = topIndex,
                showSource = showSource,
                sourceLabel = sourceLabel,
                translatedError = translatedError,
                copied = copied,
                onTopIndex = onTopIndex,
                onSourceMode = onSourceMode,
                onLookup = onAction!!,
                onSpeak = onSpeakAction,
            )
        }
    }

    /**
     * Lays out a full-screen column with three parts. The header is fixed, the body takes the
     * remaining height by weight, and the bottom bar appears only when there is something to act
     * on.
     */
    @Composable
    private fun artifactViewerContent() {
        // All three are supplied as non-null by the artifact constructor, so these assertions
        // throw only if this path runs in mode 0.
        val viewerState = artifact!!
        val coroutineScope = scope!!
        val appContext = context!!

        // The status bar and navigation bar paddings wrap the full-size themed background, keeping
        // the content clear of the system bars.
        Column(
            modifier = withNavigationBarsPadding(
                modifier = withStatusBarsPadding(
                    Modifier
                        .fillMaxSize()
                        .background(themedColor("#FFFFFF", "#010102"))
                )
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header is 56dp tall with zIndex 1f so it draws above the body. It repeats the
            // background so scrolled content does not show through.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .zIndex(1f)
                    .background(themedColor("#FFFFFF", "#010102"))
                    .border(0.5.dp, themedColor("#DDE1EA", "#474747"))
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In mode 1 onClose is the constructor's non-null () -> Unit, so this cast matches
                // what was stored.
                TextButton(
                    onClick = onClose as () -> Unit,
                    content = ChatComposableLambdas4.ChatHeaderLambda
                )
                // weight(1f) gives the title all width left after the button and spacer; long
                // names are cut to one line with an ellipsis.
                androidx.compose.material3.Text(
                    text = viewerState.fileName,
                    modifier = Modifier
                        .weight(1f),
                    color = themedColor("#202124", "#FFFFFF"),
                    fontSize = androidx.compose.ui.unit.TextUnit(16f, androidx.compose.ui.unit.TextUnitType.Sp),
                    fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Keeps a fixed 64dp gap after the title at the trailing edge of the header.
                Spacer(Modifier.width(64.dp))
            }

            // weight(1f) lets this Box fill the height between the header and the optional bottom
            // bar.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Text and Markdown share one three-way check. Non-null content is shown,
                // otherwise a true error flag shows a message, otherwise a spinner appears. For
                // example, content null with error false shows the progress indicator until one of
                // the states changes.
                when (viewerState.viewerKind) {
                    ChatAgentArtifactViewerKind.Text, ChatAgentArtifactViewerKind.Markdown -> {
                        // In mode 1 contentState holds the loaded file text as a nullable String,
                        // and null means not loaded yet.
                        val textContent = contentState.value as String?
                        if (textContent != null) {
                            if (viewerState.viewerKind == ChatAgentArtifactViewerKind.Markdown) {
                                ChatComposables2.ArtifactMarkdownView(
                                    modifier = Modifier.fillMaxSize(),
                                    fileName = viewerState.fileName,
                                    markdown = textContent
                                )
                            } else {
                                // Plain text is scrolled vertically in a padded column.
                                // SelectionContainer lets the user select text inside the code
                                // block.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .verticalScroll(rememberScrollState())
                                        .padding(16.dp)
                                ) {
                                    androidx.compose.foundation.text.selection.SelectionContainer {
                                        ChatCodeBlock(textContent)
                                    }
                                }
                            }
                        } else if (errorState.value as Boolean) {
                            // Shown only when loading has finished without content and the error
                            // state, a Boolean in mode 1, is true.
                            androidx.compose.material3.Text(
                                text = "无法读取文件内容",
                                modifier = Modifier.align(Alignment.Center),
                                color = themedColor("#5F6673", "#CFCFCF")
                            )
                        } else {
                            androidx.compose.material3.CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                    }
                    // Binary files show a document icon, a type label and a note instead of their
                    // content. An open button is added only when onAction exists.
                    ChatAgentArtifactViewerKind.Binary -> {
                        Column(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(24.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            ChatComposables2.AttachmentKindIcon(
                                kind = ChatAttachmentKind.Document,
                                modifier = Modifier.size(56.dp),
                                tint = themedColor("#202124", "#FFFFFF")
                            )
                            // Builds a ChatReference of type "document" titled with the file name,
                            // so the label depends only on that name.
                            androidx.compose.material3.Text(
                                text = BrowserStepFactory.getFileTypeLabel(
                                    ChatReference(
                                        type = "document",
                                        title = viewerState.fileName
                                    )
                                ),
                                color = themedColor("#202124", "#FFFFFF"),
                                fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
                            )
                            androidx.compose.material3.Text(
                                text = "此格式将使用系统应用预览",
                                color = themedColor("#5F6673", "#CFCFCF"),
                                textAlign = androidx.compose.ui.text.style.TextAlign.Center
                            )
                            if (onAction != null) {
                                // enabledState is true while an action is running, so every action
                                // button here is disabled until it turns false again.
                                androidx.compose.material3.Button(
                                    onClick = remember(coroutineScope, viewerState, appContext, onAction) {
                                        // The remembered handler is rebuilt when the scope, viewer
                                        // state, context or callback changes. enabledState is
                                        // passed in but is not a key. The value 1 separates this
                                        // binary-view button from the bottom bar actions tagged 2,
                                        // 3 and 0.
                                        ContextActionBlock(
                                            caller = onAction,
                                            outer = coroutineScope,
                                            parent = enabledState,
                                            spacing = viewerState,
                                            color = appContext,
                                            paddingValues = 1
                                        )
                                    },
                                    enabled = !(enabledState.value as Boolean),
                                    content = ChatComposableLambdas4.ChatFooterLambda
                                )
                            }
                        }
                    }
                }
            }

            // Shown when at least one optional callback is non-null. Each present button takes
            // weight(1f), so a single callback such as onCopy alone gives one button spanning the
            // full width.
            if (onAction != null || onCopy != null || onSave != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(1f)
                        .background(themedColor("#FFFFFF", "#010102"))
                        .border(0.5.dp, themedColor("#DDE1EA", "#474747"))
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Same callback as the binary-view button, but wrapped with value 2, so the
                    // two buttons run the same action through different ContextActionBlock tags.
                    if (onAction != null) {
                        TextButton(
                            onClick = remember(coroutineScope, viewerState, appContext, onAction) {
                                ContextActionBlock(
                                    caller = onAction,
                                    outer = coroutineScope,
                                    parent = enabledState,
                                    spacing = viewerState,
                                    color = appContext,
                                    paddingValues = 2
                                )
                            },
                            modifier = Modifier.weight(1f),
                            enabled = !(enabledState.value as Boolean),
                            content = ChatComposableLambdas4.ChatEmptyStateLambda
                        )
                    }
                    // onCopy was stored as (() -> Unit)? by the artifact constructor, so after the
                    // null check this cast matches. The handler is tagged 3.
                    if (onCopy != null) {
                        TextButton(
                            onClick = remember(coroutineScope, viewerState, appContext, onCopy) {
                                ContextActionBlock(
                                    caller = onCopy as () -> Unit,
                                    outer = coroutineScope,
                                    parent = enabledState,
                                    spacing = viewerState,
                                    color = appContext,
                                    paddingValues = 3
                                )
                            },
                            modifier = Modifier.weight(1f),
                            enabled = !(enabledState.value as Boolean),
                            content = ChatComposableLambdas4.ChatToolbarLambda
                        )
                    }
                    // onSave is likewise a nullable no-argument callback in mode 1. Its handler is
                    // tagged 0, and like the others it is disabled while enabledState is true.
                    if (onSave != null) {
                        TextButton(
                            onClick = remember(coroutineScope, viewerState, appContext, onSave) {
                                ContextActionBlock(
                                    caller = onSave as () -> Unit,
                                    outer = coroutineScope,
                                    parent = enabledState,
                                    spacing = viewerState,
                                    color = appContext,
                                    paddingValues = 0
                                )
                            },
                            modifier = Modifier.weight(1f),
                            enabled = !(enabledState.value as Boolean),
                            content = ChatComposableLambdas4.ChatBubbleLambda
                        )
                    }
                }
            }
        }
    }
}
