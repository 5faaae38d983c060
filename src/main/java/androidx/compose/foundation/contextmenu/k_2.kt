/*
 * Acts as one two-argument function value whose body is chosen by the integer kind, with the three
 * captured values cast to whatever that body expects. Most bodies are composable: arg1 is the
 * Composer and arg2 the changed bitmask, and each checks whether it may skip, brackets its work
 * with trace events, and then calls a rendering helper or emits layout nodes directly. Kinds 1 and
 * 2 compute lazy staggered grid values from density and constraints, and kind 3 forwards a pointer
 * change. Kind 7 and the fallback branch are plain callbacks. A captured value or argument of the
 * wrong type makes the cast throw before any work is done.
 */
package androidx.compose.foundation.contextmenu

import android.webkit.WebView
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.a1_2
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chatentry.ChatEntry
import chatentry.MarkdownEntry
import chatentry.ThoughtEntry
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.ui.RichTextStyle
import com.bravador.ai.ThemeColors
import com.bravador.ai.chat.ChatLocals
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.MarkdownSanitizer
import com.bravador.ai.chat.MessageSelection
import com.bravador.ai.chat.rendering.policy.RenderPolicies
import com.bravador.ai.chat.rendering.policy.RenderPolicy
import com.bravador.ai.chat.rendering.ui.ChatMarkdown
import com.bravador.ai.chat.rendering.ui.ChatMarkdownColorRoleMapping
import com.bravador.ai.chat.rendering.ui.ChatRenderCallbacks
import com.bravador.ai.chat.rendering.ui.EntryClickAction
import com.bravador.ai.chat.rendering.ui.EntryLinkAction
import com.bravador.ai.chat.rendering.ui.RenderingAction
import com.bravador.ai.chat.skills.PromptVariablesContent
import com.bravador.ai.chat.skills.SkillsNavigator
import com.bravador.ai.chat.skills.SkillsPalette
import com.bravador.ai.chat.skills.SkillsSemantics
import com.bravador.ai.home.marketing.MarketingPopup
import com.bravador.ai.home.marketing.MarketingPopupDialogs
import com.bravador.ai.home.webbrowser.WebBrowserAction
import com.bravador.ai.home.webbrowser.WebBrowserSheets
import com.bravador.ai.homev2.input.SearchEngineMenuState
import com.bravador.ai.member.MemberOrderState
import com.bravador.ai.ui.screens.member.MemberColors
import com.bravador.ai.ui.screens.member.MemberOrderContent
import com.bravador.ai.ui.screens.member.MemberScreensLambdas
import com.bravador.ai.ui.screens.member.MemberUsageHubTab
import com.bravador.ai.ui.screens.member.UsageTabClick
import com.bravador.ai.webview.WebViewHost
import formula.FormulaMarkdown
import kotlin.Pair
import kotlin.jvm.internal.Ref.LongRef
import markdown.MarkdownState
import uikit.ClickModifiers
import uikit.MenuSurface

/**
 * Two-argument function whose body is chosen by [kind]; [first], [second] and [third] are the captured values.
 */
class k_2(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Every cast below is unchecked because the captured values and both arguments are typed Any?,
     * so the kind number alone decides how they are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Kinds 0 to 15 each have their own branch, and any other number falls through to the web
        // view background branch at the end.
        return when (kind) {
            // Kind 0 hands the modifier, colors, content lambda, composer and changed mask
            // straight to ContextMenuUiKt.a, without its own skip check or trace events.
            0 -> {
                val modifier = first as Modifier
                val colors = second as ContextMenuColors
                val content = third as (Any?) -> Unit
                val composer = arg1 as Composer
                val changed = arg2 as Int
                ContextMenuUiKt.a(modifier, colors, content, composer, changed)
            }
            // Kind 1 passes the padding, cell spec and horizontal arrangement, with the density
            // and constraints from the arguments, to LazyStaggeredGridDslKt.d and returns its
            // result unchanged.
            1 -> LazyStaggeredGridDslKt.d(first as PaddingValues, second as StaggeredGridCells, third as Arrangement.Horizontal, arg1 as Density, arg2 as Constraints)
            // Kind 2 mirrors kind 1 with a vertical arrangement and forwards to
            // LazyStaggeredGridDslKt.e instead.
            2 -> LazyStaggeredGridDslKt.e(first as PaddingValues, second as StaggeredGridCells, third as Arrangement.Vertical, arg1 as Density, arg2 as Constraints)
            // Kind 3 forwards a pointer change and offset together with two captured LongRef
            // holders; because those holders are mutable and captured, values written into them
            // persist across successive calls of this same function object.
            3 -> TextFieldSelectionState.e(first as LongRef, second as TextFieldSelectionState, third as LongRef, arg1 as PointerInputChange, arg2 as Offset)
            // Kind 4 renders formula-aware markdown inside a rich text scope.
            4 -> {
                val html = first as RichTextScope
                val state = second as MarkdownState
                val sanitizer = third as MarkdownSanitizer
                val composer = arg1 as Composer
                val changed = arg2 as Int
                // The body may be skipped only when the low two bits of changed equal 2 and the
                // force bit is clear; for example changed 2 lets the composer skip if it is
                // allowed to, while changed 3 gives (3 and 3) = 3, which is not 2, so the body
                // always runs.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        // The trace key and source label are recorded only while a system trace is
                        // active, so tracing costs nothing otherwise.
                        traceEventStart(1185392571, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatFormulaAwareMarkdown.<anonymous>.<anonymous> (ChatFormulaAwareMarkdown.kt:30)")
                    }
                    // A changed value of 0 tells FormulaMarkdown.render to compare its arguments
                    // itself rather than trusting any stability information from this caller.
                    FormulaMarkdown.render(html, state, sanitizer, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When skipped, the composer keeps the previously emitted output of this group
                    // instead of recomposing it.
                    composer.skipToGroupEnd()
                }
                // The function type returns Any?, so each composable branch yields Unit
                // explicitly.
                Unit
            }
            // Kind 5 renders markdown from its AST using the captured state, sanitizer and rich
            // text style.
            5 -> {
                val state = first as MarkdownState
                val sanitizer = second as MarkdownSanitizer
                val html = third as RichTextStyle
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1610612131, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatMarkdownAstContent.<anonymous>.<anonymous>.<anonymous> (ChatMarkdownEntryContent.kt:441)")
                    }
                    // As in kind 4, the callee receives changed 0 and must decide for itself
                    // whether its inputs differ.
                    ChatMarkdown.astContent(state, sanitizer, html, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 6 renders one markdown chat entry, deriving its color, type sizes and width
            // limit from the entry's color role.
            6 -> {
                val state = first as ChatEntry
                val message = second as MessageSelection?
                val handler = third as ChatRenderCallbacks
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(259758953, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatMessageListEntryContent.<anonymous>.<anonymous> (ChatMessageListEntryContent.kt:251)")
                    }
                    // The captured entry is read as a MarkdownEntry, so any other ChatEntry
                    // subtype throws a ClassCastException here.
                    val content = state as MarkdownEntry
                    val text = content.text
                    val kind = content.colorRole
                    // A timestamp is shown only when a message selection was captured; a null
                    // selection hides it.
                    val showTimestamp = message != null
                    val timestamp = content.timestamp
                    var policyLabel: String? = null
                    // A policy label is looked up only when the LocalShowRenderPolicy composition
                    // local is true; otherwise it stays null and no label is passed on.
                    if (composer.consume(ChatLocals.LocalShowRenderPolicy) as Boolean) {
                        // The value derived from RenderPolicies.forEntry through p0 may be null,
                        // in which case policyLabel stays null.
                        val policy = kotlin.collections.v.p0(RenderPolicies.forEntry(state)) as RenderPolicy?
                        if (policy != null) {
                            policyLabel = policy.label
                        }
                    }
                    if (isTraceInProgress()) {
                        // This inner trace section brackets the color computation separately from
                        // the outer entry trace.
                        traceEventStart(-1718724452, 0, -1, "com.bravador.ai.chat.rendering.ui.markdownColor (ChatMessageListEntryContent.kt:99)")
                    }
                    // The switch map turns the role's ordinal into a branch number; the same
                    // lookup is repeated for the color, font size, line height and width below.
                    val mapping = ChatMarkdownColorRoleMapping.`$SwitchMap$com$bravador$ai$chat$rendering$model$ChatMarkdownColorRole`
                    // An ordinal mapped to anything other than 1, 2 or 3 throws
                    // NoWhenBranchMatchedException rather than falling back to a default color.
                    val colorHex = when (mapping[kind.ordinal]) {
                        1 -> "#202124"
                        2 -> "#68717D"
                        3 -> "#5F6673"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The chosen hex string is parsed together with the current dark mode flag, so
                    // the same role can produce different colors in light and dark themes.
                    val emphasisColor = ThemeColors.parse(colorHex, composer.consume(ThemeColors.LocalDarkMode) as Boolean)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    val padding = content.padding
                    // Branch 1 gives 17 sp text, 28 sp line height and a 400 dp width limit, while
                    // branches 2 and 3 share 15 sp, 22 sp and 350 dp.
                    val fontSizeSp = when (mapping[kind.ordinal]) {
                        1 -> 17
                        2, 3 -> 15
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val lineHeightSp = when (mapping[kind.ordinal]) {
                        1 -> 28
                        2, 3 -> 22
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val maxWidthDp = when (mapping[kind.ordinal]) {
                        1 -> 400
                        2, 3 -> 350
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Both remembered callbacks are rebuilt when the callbacks object or the entry
                    // instance changes; the remember slots are read in a fixed order, so the two
                    // blocks must keep their order and must not be made conditional.
                    val blockCallbackChanged = composer.changed(handler) or composer.changedInstance(state)
                    var onOpenBlock = composer.rememberedValue()
                    if (blockCallbackChanged || onOpenBlock == Composer.Empty) {
                        onOpenBlock = EntryLinkAction(0, state, handler)
                        composer.updateRememberedValue(onOpenBlock)
                    }
                    // The remembered value is stored as Any? and cast back to a one-argument
                    // lambda for the block-open action.
                    val memoizedOnOpenBlock = onOpenBlock as (Any?) -> Unit
                    val handlerChanged = composer.changed(handler) or composer.changedInstance(state)
                    var onOpenComposition = composer.rememberedValue()
                    if (handlerChanged || onOpenComposition == Composer.Empty) {
                        onOpenComposition = EntryClickAction(0, state, handler)
                        composer.updateRememberedValue(onOpenComposition)
                    }
                    // All derived values go to ChatMarkdown.body in one call, with changed flags
                    // of 0 so the callee compares every argument itself.
                    ChatMarkdown.body(text, timestamp, emphasisColor, padding, memoizedOnOpenBlock, onOpenComposition as () -> Unit, fontSizeSp, lineHeightSp, maxWidthDp, policyLabel, showTimestamp, composer, 0, 0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 7 is a plain callback, not a composable, that reports a composition string for
            // a message.
            7 -> {
                val composition = first as String?
                val handler = second as ChatRenderCallbacks
                val message = third as ChatMessage?
                // Both arguments are only type-checked.
                arg1 as ChatMessage
                arg2 as String?
                if (composition != null) {
                    handler.onComposition.invoke(message, composition)
                }
                Unit
            }
            // Kind 8 renders the markdown of a thought entry with its own sanitizer and a themed
            // muted color.
            8 -> {
                val content = first as ThoughtEntry
                val handler = second as ChatRenderCallbacks
                val message = third as MessageSelection?
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(738248445, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatThoughtMarkdownEntryContent.<anonymous>.<anonymous>.<anonymous> (ChatThoughtEntryContent.kt:135)")
                    }
                    val text = content.text
                    val sanitizer = content.sanitizer
                    // Two hex strings are handed to ThemeColors.themed along with the composer,
                    // which resolves them to a single color.
                    val color = ThemeColors.themed("#68717D", "#A6ADB8", composer, 54)
                    // The handler's own onOpenBlock is passed through directly, so only the
                    // composition click needs a remembered wrapper here.
                    val onOpenBlock = handler.onOpenBlock
                    // The remembered RenderingAction is recreated only when the callbacks object
                    // or the thought entry instance changes.
                    val onOpenComposition = composer.changed(handler) or composer.changedInstance(content)
                    var rememberedCallback = composer.rememberedValue()
                    if (onOpenComposition || rememberedCallback == Composer.Empty) {
                        rememberedCallback = RenderingAction(8, handler, content)
                        composer.updateRememberedValue(rememberedCallback)
                    }
                    val memoizedCallback = rememberedCallback as () -> Unit
                    // As in kind 6, the timestamp is shown only when a message selection was
                    // captured.
                    val showTimestamp = message != null
                    // Unlike kind 6, this call passes zeros for padding, font size, line height
                    // and width and a null policy label, with different integer flags after the
                    // composer, so the flags have to stay consistent with the values passed before
                    // them.
                    ChatMarkdown.body(text, sanitizer, color, 0, onOpenBlock, memoizedCallback, 0, 0, 0, null, showTimestamp, composer, 3072, 0, 960)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 9 builds the header bar of the prompt variables screen by hand: a row holding a
            // fill icon button, a title and a close box.
            9 -> {
                val style = first as SkillsPalette
                val onFill = second as () -> Unit
                val onDismiss = third as () -> Unit
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1090502409, changed, -1, "com.bravador.ai.chat.skills.ChatPromptVariablesScreen.<anonymous> (ChatSkillsUi.kt:1627)")
                    }
                    // The header height is reused later as the size of the close box, so the close
                    // target is a square matching the bar height.
                    val headerHeight = 52.dp
                    val rowModifier = Modifier
                        .fillMaxWidth()
                        .height(headerHeight)
                        .background(style.background)
                        .padding(horizontal = 8.dp)
                    // The row places its children from the start and centers them vertically
                    // within the 52 dp height.
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    // The 64-bit key hash is folded before use; for example 0x0000000100000002
                    // shifted right by 32 gives 1, the xor gives 0x0000000100000003, and toInt
                    // keeps 3.
                    val rowKeyHash = composer.compositeKeyHashCode
                    // Folds the 64-bit composite key hash into an Int.
                    val rowHash = (rowKeyHash xor (rowKeyHash ushr 32)).toInt()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = materializeModifier(composer, rowModifier)
                    val rowConstructor = ComposeUiNode.Constructor
                    // Emitting a layout node requires an applier, and invalidApplier is reached
                    // only when there is none.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // The node is opened as reusable so its slot can be recycled when the
                    // surrounding composition is reused.
                    composer.startReusableNode()
                    // On first insertion a new node is created from the constructor; on later
                    // recompositions the node already in this position is reused.
                    if (composer.inserting) {
                        composer.createNode(rowConstructor)
                    } else {
                        composer.useNode()
                    }
                    // The updater is then given the measure policy, the composition locals, the
                    // materialized modifier and the folded hash, in that order.
                    val rowUpdater = Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(ComposeUiNode.Companion, rowUpdater, rowPolicy, rowUpdater, rowLocals)
                    Updater.set_impl_2(rowUpdater, rowMaterialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, rowUpdater, rowHash, rowUpdater))
                    // The fill button's semantics block has no keys, so it is created once for
                    // this slot and reused on every recomposition.
                    var fillSemantics = composer.rememberedValue()
                    if (fillSemantics == Composer.Empty) {
                        fillSemantics = SkillsSemantics(10)
                        composer.updateRememberedValue(fillSemantics)
                    }
                    // The icon button is 48 dp square inside the 52 dp bar and takes its icon
                    // content from a remembered composable lambda built from the palette.
                    IconButton(
                        onFill,
                        Modifier.size(48.dp).semantics(properties = fillSemantics as SemanticsPropertyReceiver.() -> Unit),
                        false,
                        null,
                        null,
                        null,
                        rememberComposableLambda(1568088775, true, PromptVariablesContent(style, 3), composer, 54),
                        composer,
                        1572864,
                        60,
                    )
                    // The title uses the palette's content color at 20 sp and semibold weight
                    // between the icon button and the close box.
                    Text(
                        "\u586b\u5199\u53d8\u91cf",
                        a1_2.a(RowScopeInstance, Modifier, 1.0f, false, 2, null),
                        style.content,
                        null,
                        20.sp,
                        null,
                        FontWeight.SemiBold,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1597446,
                        0,
                        262056,
                    )
                    // The close box gets a click handler with no ripple and the Button role, and
                    // clicking it calls onDismiss.
                    val closeModifier = ClickModifiers.clickableWithoutRipple(Modifier.size(headerHeight), false, Role.Button, onDismiss, composer, 6, 5)
                    // The close box centers its single icon child.
                    val closePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val closeKeyHash = composer.compositeKeyHashCode
                    // The same fold as for the row is applied to this node's key hash.
                    val closeHash = (closeKeyHash xor (closeKeyHash ushr 32)).toInt()
                    val closeLocals = composer.currentCompositionLocalMap
                    val closeMaterialized = materializeModifier(composer, closeModifier)
                    val closeConstructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(closeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val closeUpdater = Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(ComposeUiNode.Companion, closeUpdater, closePolicy, closeUpdater, closeLocals)
                    Updater.set_impl_2(closeUpdater, closeMaterialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, closeUpdater, closeHash, closeUpdater))
                    // The close icon is 22 dp inside the 52 dp box and uses the palette's content
                    // color, with a fixed content description for accessibility.
                    Icon(
                        Icons.Default.Close,
                        "\u5173\u95ed\u5999\u62db",
                        Modifier.size(22.dp),
                        style.content,
                        composer,
                        432,
                        0,
                    )
                    if (androidx.compose.foundation.internal.a_2.y(composer)) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 10 hosts the skills page routes in a full-size box and controls whether the
            // host's own semantics are visible.
            10 -> {
                // Despite their names, the first value is the navigator, the second the overlay's
                // transition state, and the third the box content lambda.
                val activeRouteTransition = first as SkillsNavigator
                val previousRouteTransition = second as MutableTransitionState<Boolean>
                val actions = third as (Any?, Any?, Any?) -> Any?
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1244963486, changed, -1, "com.bravador.ai.chat.skills.SkillsPageNavigationHost.<anonymous>.<anonymous> (SkillsPageHost.kt:108)")
                    }
                    var semanticsModifier: Modifier = Modifier
                    val routeHostModifier = semanticsModifier.fillMaxSize()
                    // The host keeps its semantics only when no route is on the stack, no overlay
                    // route is set, and the transition is neither shown nor heading to shown; any
                    // one of these being true takes the clearing branch.
                    if (activeRouteTransition.routes.isEmpty() &&
                        activeRouteTransition.overlayRoute.value == null &&
                        !previousRouteTransition.currentState &&
                        !previousRouteTransition.targetState
                    ) {
                        // The empty branch still opens its own replace group so the two branches
                        // keep separate slot contents, and the remembered semantics block exists
                        // only in the clearing branch.
                        composer.startReplaceGroup(1885971274)
                    } else {
                        // Clears the host's semantics while a skills route is present or its transition runs.
                        composer.startReplaceGroup(1885970361)
                        // The clearing semantics block has no keys, so it is remembered once and
                        // reused while this branch stays active.
                        var clearSemanticsOnChange = composer.rememberedValue()
                        if (clearSemanticsOnChange == Composer.Empty) {
                            clearSemanticsOnChange = SkillsSemantics(17)
                            composer.updateRememberedValue(clearSemanticsOnChange)
                        }
                        semanticsModifier = semanticsModifier.clearAndSetSemantics(clearSemanticsOnChange as SemanticsPropertyReceiver.() -> Unit)
                    }
                    // One endReplaceGroup closes whichever of the two groups was started above.
                    composer.endReplaceGroup()
                    // Size comes first and the semantics modifier second, so clearing applies to
                    // the already full-size host.
                    val hostModifier = routeHostModifier.then(semanticsModifier)
                    // Route content is laid out from the top start corner of the host box.
                    val hostPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hostKeyHash = composer.compositeKeyHashCode
                    val hostHash = (hostKeyHash xor (hostKeyHash ushr 32)).toInt()
                    val hostLocals = composer.currentCompositionLocalMap
                    val hostMaterialized = materializeModifier(composer, hostModifier)
                    val hostConstructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(hostConstructor)
                    } else {
                        composer.useNode()
                    }
                    val hostUpdater = Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(ComposeUiNode.Companion, hostUpdater, hostPolicy, hostUpdater, hostLocals)
                    Updater.set_impl_2(hostUpdater, hostMaterialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, hostUpdater, hostHash, hostUpdater))
                    // The content lambda receives the box scope, so route screens can use
                    // box-specific modifiers such as alignment inside the host.
                    actions.invoke(BoxScopeInstance, composer, 6)
                    // The host node is closed here only after the route content has been emitted
                    // inside it.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 11 renders the content of a marketing popup dialog with its terms and privacy
            // callbacks.
            11 -> {
                val ad = first as MarketingPopup
                val onTermsClicked = second as () -> Unit
                val onPrivacyClicked = third as () -> Unit
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1753818637, changed, -1, "com.bravador.ai.home.marketing.MarketingPopupDialog.<anonymous> (MarketingPopupDialog.kt:70)")
                    }
                    MarketingPopupDialogs.content(ad, onTermsClicked, onPrivacyClicked, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 12 fills a web browser sheet with either a loading state or an error state with
            // a retry button.
            12 -> {
                val retryState = first as MutableState<*>
                val isLoading = second as State<Boolean>
                val errorMessage = third as State<String?>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-829613956, changed, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserSkillPortalSheet.<anonymous> (HomeWebBrowserScriptSheets.kt:202)")
                    }
                    // While loading is true only the loading view is emitted; each branch has its
                    // own replace group so the remembered retry action is kept only in the error
                    // branch.
                    if (isLoading.value) {
                        composer.startReplaceGroup(-1787512188)
                        WebBrowserSheets.LoadingState(composer, 6, "\u6b63\u5728\u52a0\u8f7d\u5999\u62db\u8be6\u60c5")
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1787403161)
                        // A null error message falls back to a fixed default text, so the error
                        // view always has something to show.
                        val text = errorMessage.value ?: "\u5999\u62db\u8be6\u60c5\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
                        // The retry action is recreated only when the retry state object changes
                        // identity, not when its value changes.
                        val retryChanged = composer.changed(retryState)
                        var onRetry = composer.rememberedValue()
                        if (retryChanged || onRetry == Composer.Empty) {
                            onRetry = WebBrowserAction(retryState, 8)
                            composer.updateRememberedValue(onRetry)
                        }
                        WebBrowserSheets.ErrorState(48, 0, composer, text, "\u91cd\u8bd5", onRetry as () -> Unit)
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 13 draws the search engine menu surface, with the menu items supplied as a
            // remembered composable lambda.
            13 -> {
                val onDismiss = first as SearchEngineMenuState
                val expanded = second as MutableState<*>
                val anchorWidth = third as MutableState<*>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-187213338, changed, -1, "com.bravador.ai.homev2.input.HomeV2SearchEngineMenu.<anonymous>.<anonymous> (HomeV2SearchEngineMenu.kt:65)")
                    }
                    // The surface receives fixed size and elevation values and a composable lambda
                    // keyed so that the same lambda instance survives recompositions while the
                    // captured states are read inside it.
                    MenuSurface.surface(
                        null,
                        200,
                        2.dp,
                        24,
                        rememberComposableLambda(
                            -270769321,
                            true,
                            androidx.compose.material3.carousel.a_2(onDismiss, 5, expanded, anchorWidth),
                            composer,
                            54,
                        ),
                        composer,
                        28080,
                        1,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 14 shows a single text button in the member order detail dialog.
            14 -> {
                val onBackPrimaryClick = first as (() -> Unit)?
                val onCopyWithCardAboveClick = second as (() -> Unit)?
                val memberState = third as MemberOrderState
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1789044240, changed, -1, "com.bravador.ai.ui.screens.member.MemberOrderDetailDialog.<anonymous> (MemberScreens.kt:3624)")
                    }
                    // A non-null back callback wins and gets a button whose label is built from
                    // the order state; otherwise the dismiss button uses the other callback.
                    if (onBackPrimaryClick != null) {
                        composer.startReplaceGroup(-1167742062)
                        TextButton(
                            onBackPrimaryClick,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            rememberComposableLambda(-2087187128, true, MemberOrderContent(memberState, 1), composer, 54),
                            composer,
                            805306368,
                            510,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1167640351)
                        // When the back callback is null the other callback must be non-null,
                        // because the non-null assertion throws if both are null.
                        TextButton(
                            onCopyWithCardAboveClick!!,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            MemberScreensLambdas.dismissButtonContent,
                            composer,
                            805306368,
                            510,
                        )
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 15 draws the member usage tab row, with one selectable box per tab.
            15 -> {
                // Each element of tabs must be a Pair of a MemberUsageHubTab and a String label,
                // or the casts in the loop throw.
                val tabs = first as List<*>
                val selectedTab = second as MemberUsageHubTab
                val onSelectTab = third as (Any?) -> Unit
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(529568463, changed, -1, "com.bravador.ai.ui.screens.member.MemberUsageHubTabs.<anonymous> (MemberScreens.kt:761)")
                    }
                    // The same 2 dp value pads the whole row and insets the selected highlight
                    // inside each tab.
                    val tabPadding = 2.dp
                    val rowModifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .padding(tabPadding)
                        .selectableGroup()
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    val rowKeyHash = composer.compositeKeyHashCode
                    val rowHash = (rowKeyHash xor (rowKeyHash ushr 32)).toInt()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = materializeModifier(composer, rowModifier)
                    val rowConstructor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowConstructor)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(ComposeUiNode.Companion, rowUpdater, rowPolicy, rowUpdater, rowLocals)
                    Updater.set_impl_2(rowUpdater, rowMaterialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, rowUpdater, rowHash, rowUpdater))
                    // All tab boxes are emitted inside one replace group, and every iteration uses
                    // the same sequence of remember slots, so adding or removing tabs shifts the
                    // slots of the later tabs.
                    composer.startReplaceGroup(-1162963659)
                    // An empty tabs list produces a row with no children.
                    for (item in tabs) {
                        val pair = item as Pair<*, *>
                        val tab = pair.component1() as MemberUsageHubTab
                        val label = pair.component2() as String
                        // Tabs are compared by reference, so a tab is highlighted only when it is
                        // the very instance held in selectedTab.
                        val selected = tab === selectedTab
                        val tabModifier = a1_2.a(RowScopeInstance, Modifier, 1.0f, false, 2, null).fillMaxHeight()
                        val role = Role.Tab
                        // The click handler is rebuilt when the select callback changes or when
                        // the tab at this position has a different ordinal.
                        val selectChanged = composer.changed(onSelectTab) or composer.changed(tab.ordinal)
                        var onSelect = composer.rememberedValue()
                        if (selectChanged || onSelect == Composer.Empty) {
                            onSelect = UsageTabClick(0, onSelectTab, tab)
                            composer.updateRememberedValue(onSelect)
                        }
                        // The box is selectable without a ripple, reports the Tab role, and calls
                        // onSelectTab with its own tab when tapped.
                        val boxModifier = ClickModifiers.selectableWithoutRipple(tabModifier, selected, role, onSelect as () -> Unit, composer)
                        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val boxKeyHash = composer.compositeKeyHashCode
                        val boxHash = (boxKeyHash xor (boxKeyHash ushr 32)).toInt()
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxMaterialized = materializeModifier(composer, boxModifier)
                        val boxConstructor = ComposeUiNode.Constructor
                        if (composer.applier == null) {
                            invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(boxConstructor)
                        } else {
                            composer.useNode()
                        }
                        val boxUpdater = Updater.constructor_impl(composer)
                        androidx.camera.video.a_2.x(ComposeUiNode.Companion, boxUpdater, boxPolicy, boxUpdater, boxLocals)
                        Updater.set_impl_2(boxUpdater, boxMaterialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, boxUpdater, boxHash, boxUpdater))
                        val scope: BoxScope = BoxScopeInstance
                        // Only the selected tab draws a rounded 16 dp highlight filling its box
                        // minus the 2 dp inset; the unselected branch opens an empty group so both
                        // branches keep matching group structure.
                        if (selected) {
                            composer.startReplaceGroup(1474524561)
                            Box(
                                with(scope) { Modifier.matchParentSize() }
                                    .padding(tabPadding)
                                    .background(MemberColors.tabSelectedBackground(), RoundedCornerShape(16.dp)),
                                composer,
                                0,
                            )
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1475027164)
                            composer.endReplaceGroup()
                        }
                        // The label is drawn at 14 sp normal weight in the member tab label color,
                        // on top of any highlight emitted before it.
                        Text(
                            label,
                            null,
                            MemberColors.tabLabel(),
                            null,
                            14.sp,
                            null,
                            FontWeight.Normal,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            1597440,
                            0,
                            262058,
                        )
                        // Each tab's box node is closed at the end of its own iteration, so the
                        // next tab starts as a sibling rather than a child.
                        composer.endNode()
                    }
                    if (androidx.camera.video.a_2.A(composer)) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // The fallback branch is a plain callback that records that a background was
                // applied and then applies it to the web view host.
                val hostView = first as WebViewHost
                val backgroundColor = second as String?
                val lastAppliedBackground = third as MutableState<Boolean>
                // Both arguments are only type-checked.
                arg1 as WebView
                // A null second argument makes this cast throw, so callers must pass a non-null
                // Boolean even though its value is not used.
                arg2 as Boolean
                // The flag is set before the background call, so it is already true even if
                // applying the background throws.
                lastAppliedBackground.value = true
                // The captured color string may be null and is passed on unchanged to the host.
                hostView.applyBackground(backgroundColor)
                Unit
            }
        }
    }
}
