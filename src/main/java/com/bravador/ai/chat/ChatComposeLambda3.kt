/*
 * Supplies the composable bodies of four chat UI pieces through one Function3, with kind choosing
 * the branch: 0 lays out an image template gallery as a staggered grid, 1 draws a generated image
 * thumbnail sized to the available width, 2 adds two items to an assistant actions menu, and every
 * other kind shows the attachment tray. Each branch casts arg, handler and extra to the types it
 * expects, takes the layout scope, Composer and change flags as p1, p2 and p3, and then either
 * runs its body or skips to the group end. Callbacks and states are kept in the composer's
 * remembered slots, which are read in a fixed order and rebuilt only when their inputs change.
 * Effects started with LaunchedEffect restart whenever their keys change.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

import coil3.compose.AsyncImagePainter

import com.bravador.ai.ui.BravadorFloatingMenuIconKind

import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * Holds the three values one branch needs plus kind, which picks the branch in invoke. The same
 * field holds different types per kind: for kind 0, arg is the panel state, handler the load-more
 * callback and extra the double-tap callback. A mismatched pairing fails with ClassCastException
 * at the casts in invoke.
 */
class ChatComposeLambda3(val arg: Any?, val handler: Function<*>, val extra: Any?, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes extra before handler and passes the two to the primary constructor in swapped order,
     * so a caller with a Function1 extra can use either argument order by choosing the
     * constructor.
     */
    constructor(arg: Any?, extra: Function1<Any?, Any?>, handler: Function<*>, kind: Int) : this(arg, handler, extra as Any?, kind)

    /**
     * p1 is the layout scope, p2 the Composer and p3 the Int change flags; every branch returns
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.kind) {
            0 -> {
                val state = this.arg as ChatImageTemplatePanelUiState
                val onLoadMore = this.handler as Function0<Any?>
                val onImageDoubleTap = this.extra as Function1<Any?, Any?>
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var flags = p3 as Int
                // When the caller left the scope bits (mask 6) unset, they are worked out here: 4
                // if the scope differs from the previous composition, 2 if it is the same.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(scope)) 4 else 2
                }
                // The body runs unless the masked flags equal 18, that is, the scope is reported
                // unchanged (2) together with the value 16 and with bit 1 clear. flags and 1 is
                // passed along so that a forced recomposition still runs. When the body is
                // skipped, skipToGroupEnd keeps the output of the last run.
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-475915582, flags, -1, "com.bravador.ai.chat.ChatImageTemplateGalleryContent.<anonymous>.<anonymous> (ChatImageTemplatePanel.kt:241)")
                    }
                    // The grid state is created once and kept by the composer; it feeds both
                    // effects below and the grid itself.
                    val rememberLazyStaggeredGridState = rememberLazyStaggeredGridState(0, 0, composer, 0, 3)
                    // Three columns on wide layouts, two otherwise
                    val columnCount = if (scope.`getMaxWidth-D9Ej5fM`() >= 600.0f) 3 else 2
                    // This slot is filled only on first composition and has no key, so the derived
                    // state keeps wrapping the grid state it was built with. The Boolean it yields
                    // is read below as atEnd.
                    var value = composer.rememberedValue()
                    if (value == Composer.Companion.getEmpty()) {
                        value = derivedStateOf(ChatValueLambda(rememberLazyStaggeredGridState, 7))
                        composer.updateRememberedValue(value)
                    }
                    val isAtEnd = value as State<*>
                    val filter = state.filter
                    val changed = composer.changed(rememberLazyStaggeredGridState)
                    var value2 = composer.rememberedValue()
                    if (changed || value2 == Composer.Companion.getEmpty()) {
                        // The effect lambda is rebuilt only when the grid state instance changes.
                        value2 = `ChatImageTemplatePanelKt$ChatImageTemplateGalleryContent$1$2$1$1`(rememberLazyStaggeredGridState, null)
                        composer.updateRememberedValue(value2)
                    }
                    // Keyed on state.filter, so a new filter cancels the running coroutine and
                    // starts this one again.
                    LaunchedEffect(filter, value2 as Function2<Any?, Any?, Any?>, composer, 0)
                    val atEnd = isAtEnd.getValue() as Boolean
                    // Reading atEnd here subscribes this body to the derived state, so reaching or
                    // leaving the end recomposes it. A change in any of the five keys restarts the
                    // load-more effect, for example when templates grows from 20 to 40 after a
                    // page arrives.
                    val keys = arrayOf<Any?>(atEnd, state.templates.size, state.hasMore, state.nextCursor, state.loadMoreError)
                    // The load-more effect captures state and onLoadMore, so it is rebuilt when
                    // either instance changes.
                    val loadMoreChanged = composer.changedInstance(state) or composer.changed(onLoadMore)
                    var value3 = composer.rememberedValue()
                    if (loadMoreChanged || value3 == Composer.Companion.getEmpty()) {
                        value3 = `ChatImageTemplatePanelKt$ChatImageTemplateGalleryContent$1$2$2$1`(state, onLoadMore, isAtEnd, null)
                        composer.updateRememberedValue(value3)
                    }
                    LaunchedEffect(keys, value3 as Function2<Any?, Any?, Any?>, composer, 0)
                    // Uses the column count picked above: a maxWidth of 720 gives Fixed(3), a
                    // maxWidth of 400 gives Fixed(2).
                    val fixed = StaggeredGridCells.Fixed(columnCount)
                    val modifier = fillMaxSize(Modifier.Companion, 0.0f, 1, null)
                    val padding = 16f
                    // Padding is given in start, top, end, bottom order: 16dp on three sides and
                    // 24dp at the bottom.
                    val paddingValues = PaddingValues(Dp.`constructor-impl`(padding), Dp.`constructor-impl`(padding), Dp.`constructor-impl`(padding), Dp.`constructor-impl`(24f))
                    // The 12dp gap applies between columns; itemSpacing below sets the 16dp
                    // vertical gap between items in a column.
                    val value4 = Arrangement.INSTANCE.`spacedBy-0680j_4`(Dp.`constructor-impl`(12f))
                    val itemSpacing = Dp.`constructor-impl`(padding)
                    val contentChanged = composer.changedInstance(state) or composer.changed(onImageDoubleTap) or composer.changed(onLoadMore)
                    var value5 = composer.rememberedValue()
                    if (contentChanged || value5 == Composer.Companion.getEmpty()) {
                        // Builds the grid content from state and both callbacks; the composer
                        // keeps it until one of the three changes.
                        value5 = ChatLambda3(state, 0, onImageDoubleTap, onLoadMore)
                        composer.updateRememberedValue(value5)
                    }
                    // By position, the arguments are columns, modifier, state, padding,
                    // reverseLayout false, vertical spacing and horizontal arrangement.
                    LazyVerticalStaggeredGrid(
                        fixed, modifier, rememberLazyStaggeredGridState, paddingValues, false, itemSpacing, value4, null, false, null,
                        value5 as Function1<Any?, Any?>, composer, 1772592, 0, 912
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val image = this.arg as ChatReference
                val onOpenPreview = this.handler as Function2<Any?, Any?, Any?>
                val images = this.extra as List<*>
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(581766739, flags, -1, "com.bravador.ai.chat.ChatGeneratedImageThumbnail.<anonymous> (ChatScreen.kt:10554)")
                    }
                    // The thumbnail width is maxWidth held within 0 to 292: a 360 wide box gives
                    // 292, and a 200 wide box gives 200.
                    var coerceAtMost = scope.`getMaxWidth-D9Ej5fM`()
                    if (coerceAtMost > 292.0f) {
                        coerceAtMost = 292.0f
                    }
                    if (coerceAtMost < 0.0f) {
                        coerceAtMost = 0.0f
                    }
                    // These three values are read from composition locals; the cache is nullable,
                    // and every use below checks it.
                    val recentPositionCache = composer.consume(ChatScreenActions.LocalRecentPositionCache) as RecentPositionCache?
                    val notifyRecentScrollActivity = composer.consume(ChatScreenActions.LocalNotifyRecentScrollActivity) as Function1<Any?, Any?>
                    val shouldPauseGifAnimation = composer.consume(ChatScreenActions.LocalShouldPauseGifAnimation) as Boolean
                    val requestUrl = image.url
                    // The painter loads image.url with Fit scaling. Its state flow is collected
                    // next, so the body recomposes as loading moves on to Success or Error.
                    val painter: AsyncImagePainter = coil3.compose.x.a(requestUrl, ContentScale.Companion.getFit(), composer, 3072, 22)
                    val painterState = collectAsState(painter.getState(), null, composer, 0, 1)
                    // The safe cast yields null for every state other than Success, so loadedImage
                    // stays null until the load succeeds.
                    val success = painterState.getValue() as? AsyncImagePainter.State.Success
                    // The loaded image's width and height are effect keys below, so the measuring
                    // effect restarts once the real size is known.
                    val loadedImage = success?.result?.image
                    // The height state is rebuilt when the url, the clamped width or the cache
                    // instance changes.
                    val changed5 = composer.changed(requestUrl) or composer.changed(coerceAtMost) or composer.changed(recentPositionCache)
                    var value6 = composer.rememberedValue()
                    if (changed5 || value6 == Composer.Companion.getEmpty()) {
                        val initialHeight: Float
                        // The starting height is the cached height for this width and url when one
                        // exists, otherwise the width itself. An uncached thumbnail therefore
                        // starts square, for example 292 by 292.
                        if (recentPositionCache != null) {
                            // The cache key is the width rounded to an Int, a colon, then the url:
                            // a width of 291.6 with url u looks up "292:u".
                            val cached = recentPositionCache.heightCache.get(coerceAtMost.roundToInt().toString() + ":" + requestUrl) as Float?
                            initialHeight = cached ?: if (coerceAtMost < 0.0f) 0.0f else coerceAtMost
                        } else {
                            initialHeight = if (coerceAtMost < 0.0f) 0.0f else coerceAtMost
                        }
                        value6 = mutableStateOf(initialHeight, null, 2, null)
                        composer.updateRememberedValue(value6)
                    }
                    // The effects below receive this state, and the box height reads it on every
                    // composition.
                    val mutableState = value6 as MutableState<Float>
                    // This second state is a nullable Float. It is reset to null whenever the url
                    // or the clamped width changes and, unlike the height, it ignores the cache.
                    val changed6 = composer.changed(requestUrl) or composer.changed(coerceAtMost)
                    var value7 = composer.rememberedValue()
                    if (changed6 || value7 == Composer.Companion.getEmpty()) {
                        value7 = mutableStateOf(null, null, 2, null)
                        composer.updateRememberedValue(value7)
                    }
                    val mutableState2 = value7 as MutableState<Float?>
                    // The measuring effect restarts when the url, the width, the loaded image size
                    // or the pause flag changes.
                    val keys = arrayOf<Any?>(requestUrl, coerceAtMost, loadedImage?.width, loadedImage?.height, shouldPauseGifAnimation)
                    // The effect lambda captures these eight values and is rebuilt when any of
                    // them differs.
                    val measureChanged = composer.changedInstance(loadedImage) or composer.changed(coerceAtMost) or
                        composer.changed(mutableState) or composer.changed(shouldPauseGifAnimation) or composer.changed(mutableState2) or
                        composer.changedInstance(recentPositionCache) or composer.changed(image) or composer.changed(notifyRecentScrollActivity)
                    var value8 = composer.rememberedValue()
                    if (measureChanged || value8 == Composer.Companion.getEmpty()) {
                        value8 = `ChatScreenKt$ChatGeneratedImageThumbnail$1$1$1`(loadedImage, coerceAtMost, shouldPauseGifAnimation, mutableState, mutableState2, recentPositionCache, image, notifyRecentScrollActivity, null)
                        composer.updateRememberedValue(value8)
                    }
                    LaunchedEffect(keys, value8 as Function2<Any?, Any?, Any?>, composer, 0)
                    // Reading the nullable state here makes its current value a key of the effect
                    // below, so each new value restarts that effect.
                    val value9 = mutableState2.getValue()
                    val applyChanged = composer.changed(mutableState2) or composer.changed(shouldPauseGifAnimation) or
                        composer.changed(mutableState) or composer.changedInstance(recentPositionCache) or composer.changed(image) or
                        composer.changed(coerceAtMost) or composer.changed(notifyRecentScrollActivity)
                    var value10 = composer.rememberedValue()
                    if (applyChanged || value10 == Composer.Companion.getEmpty()) {
                        value10 = `ChatScreenKt$ChatGeneratedImageThumbnail$1$2$1`(shouldPauseGifAnimation, mutableState2, recentPositionCache, image, coerceAtMost, notifyRecentScrollActivity, mutableState, null)
                        composer.updateRememberedValue(value10)
                    }
                    LaunchedEffect(shouldPauseGifAnimation, value9, value10 as Function2<Any?, Any?, Any?>, composer, 0)
                    // Fixes the box to the clamped width and to the current height state, in dp;
                    // reading the height here recomposes the thumbnail whenever it changes.
                    val sizeModifier = androidx.compose.ui.layout.o_2.c(
                        height(width(Modifier.Companion, Dp.`constructor-impl`(coerceAtMost)), Dp.`constructor-impl`(mutableState.getValue())),
                        18
                    )
                    // Marks the click target as a button for accessibility.
                    val role = Role.`box-impl`(Role.Companion.`getButton-o7Vup1c`())
                    val clickChanged = composer.changed(onOpenPreview) or composer.changedInstance(images) or composer.changed(image)
                    var value11 = composer.rememberedValue()
                    if (clickChanged || value11 == Composer.Companion.getEmpty()) {
                        // The click callback gets onOpenPreview, the whole image list and this
                        // image, and is kept until one of them changes.
                        value11 = ChatListInvokeAction(onOpenPreview, images, image, 0)
                        composer.updateRememberedValue(value11)
                    }
                    val clickableModifier = clickable(
                        sizeModifier, false, null, role, null, value11 as Function0<Any?>, 11, null
                    )
                    // From here to endNode the Box node is emitted directly, with center alignment
                    // and without propagating min constraints.
                    val measurePolicyMaybeCachedBoxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false)
                    val currentCompositeKeyHashCode = composer.compositeKeyHashCode
                    // Folds the 64-bit key hash into an Int by xoring its high and low halves.
                    val compositeKeyHash = (currentCompositeKeyHashCode xor (currentCompositeKeyHashCode ushr 32)).toInt()
                    val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
                    val materializedModifier = composer.materialize(clickableModifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val constructor = nodeCompanion.getConstructor()
                    // invalidApplier is called when the composer has no applier, before any node
                    // work starts.
                    if (composer.getApplier() == null) {
                        invalidApplier()
                    }
                    // On first composition a new layout node is created; later compositions reuse
                    // the existing node. The updater then applies the measure policy, the locals
                    // and the modifier to it.
                    composer.startReusableNode()
                    if (composer.getInserting()) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.`constructor-impl`(composer)
                    androidx.camera.video.a_2.x(nodeCompanion, updater, measurePolicyMaybeCachedBoxMeasurePolicy, updater, currentCompositionLocalMap)
                    Updater.`set-impl`(updater, materializedModifier, androidx.camera.video.a_2.s(nodeCompanion, updater, compositeKeyHash, updater))
                    val boxScopeInstance = BoxScopeInstance.INSTANCE
                    val currentState = painterState.getValue()
                    // Each branch group has its own key, so moving between the loaded, failed and
                    // loading states replaces the Box content rather than updating it in place.
                    if (currentState is AsyncImagePainter.State.Success) {
                        composer.startReplaceGroup(-918355184)
                        // The loaded image fills the box with Fit scaling and uses
                        // image.description as its content description.
                        Image(painter, image.description, fillMaxSize(Modifier.Companion, 0.0f, 1, null), null, ContentScale.Companion.getFit(), 0.0f, null, composer, 24960, 104)
                        composer.endReplaceGroup()
                    } else if (currentState is AsyncImagePainter.State.Error) {
                        composer.startReplaceGroup(-1276541232)
                        // Shown on Error as 13sp text with an 18sp line height, in the color
                        // parsed from the hex string.
                        Text(
                            "图片加载失败", null, com.bravador.ai.HexColor.parse("#8A90A0"), null, 13.sp, null, null, null, 0L, null, null, 18.sp, 0, false, 0, 0, null, null, composer, 24966, 48, 260074
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1276530351)
                        // Loading, and any other state, shows the placeholder across the full box.
                        ChatScreenActions.loadingPlaceholder(fillMaxSize(Modifier.Companion, 0.0f, 1, null), composer, 6)
                        composer.endReplaceGroup()
                    }
                    // Closes the node opened by startReusableNode; the two calls must stay paired.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val expanded = this.arg as MutableState<*>
                val onRegenerate = this.extra as Function1<Any?, Any?>
                val onOpenModel = this.handler as Function0<Any?>
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                // The ColumnScope is never compared, so the mask is 0x11: the body skips only when
                // the value 16 is set and bit 1 is clear.
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1637673583, flags, -1, "com.bravador.ai.chat.ChatAssistantActions.<anonymous>.<anonymous>.<anonymous> (ChatAssistantActions.kt:118)")
                    }
                    val regenerateIcon = BravadorFloatingMenuIconKind.Regenerate
                    val regenerateChanged = composer.changed(expanded) or composer.changed(onRegenerate)
                    var value12 = composer.rememberedValue()
                    if (regenerateChanged || value12 == Composer.Companion.getEmpty()) {
                        // The first item's callback gets the expanded state and onRegenerate, and
                        // is kept until either one changes.
                        value12 = StateValueCallback(0, expanded, onRegenerate)
                        composer.updateRememberedValue(value12)
                    }
                    // The first item uses the Regenerate icon; the third argument is false here
                    // and for the second item.
                    ChatInteractionMenuKt.ChatInteractionMenuItem("重新生成", regenerateIcon, false, value12 as Function0<Any?>, composer, 54, 4)
                    val modelIcon = BravadorFloatingMenuIconKind.Model
                    val modelChanged = composer.changed(expanded) or composer.changed(onOpenModel)
                    var value13 = composer.rememberedValue()
                    if (modelChanged || value13 == Composer.Companion.getEmpty()) {
                        // The model item's callback gets onOpenModel and the same expanded state.
                        value13 = ClickAction(onOpenModel, expanded, 2)
                        composer.updateRememberedValue(value13)
                    }
                    // Items appear in the column in call order: regenerate first, model second.
                    ChatInteractionMenuKt.ChatInteractionMenuItem("选择模型", modelIcon, false, value13 as Function0<Any?>, composer, 54, 4)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here and treats arg as the attachment
                // list.
                val attachments = this.arg as List<ChatAttachment>
                val onPreviewAttachment = this.extra as Function1<Any?, Any?>
                val onRemove = this.handler as Function1<Any?, Any?>
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    // Same flag rule as in the other branches, written with the test inverted: 2
                    // when unchanged, 4 when changed.
                    flags = flags or if (!composer.changed(scope)) 2 else 4
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(311842637, flags, -1, "com.bravador.ai.chat.ChatAttachmentTray.<anonymous> (ChatScreen.kt:16179)")
                    }
                    val spacing = 8f
                    val spacingDp = Dp.`constructor-impl`(spacing)
                    // Every entry is the chip width, and below the 8dp gaps between chips are
                    // added. With 3 chips of width 72: 3 × 72 = 216, plus 2 × 8 = 232 compared
                    // against maxWidth.
                    val widths = ArrayList<Float>(((attachments) as? Collection<*>)?.size ?: 10)
                    // Every entry gets the same attachmentWidth, so the total is the count times
                    // that width plus the gaps.
                    for (attachment in attachments) {
                        widths.add(ChatComposerHelper.attachmentWidth)
                    }
                    val maxWidth = scope.`getMaxWidth-D9Ej5fM`()
                    // Switch to a scrolling row once the chips no longer fit
                    var overflows = false
                    // A maxWidth of 0 or less keeps overflows false, which selects the plain row.
                    if (!(maxWidth <= 0.0f)) {
                        val totalWidth: Float
                        // With no attachments the total is 0, which never exceeds a positive
                        // maxWidth, so an empty tray uses the plain row.
                        if (widths.isEmpty()) {
                            totalWidth = 0.0f
                        } else {
                            var sum = 0.0f
                            for (width in widths) {
                                sum = width + sum
                            }
                            // The gap here is the literal 8.0f rather than spacing, so the two
                            // must stay equal for the check to match the drawn row. A single chip
                            // adds no gap.
                            totalWidth = (widths.size - 1) * 8.0f + sum
                        }
                        // An exact fit does not overflow: a total of 232 against a maxWidth of 232
                        // keeps the plain row.
                        overflows = totalWidth > maxWidth
                    }
                    // The two branches use different replace-group keys, so switching between them
                    // swaps the row type.
                    if (overflows) {
                        composer.startReplaceGroup(90100197)
                        val rowModifier = fillMaxWidth(Modifier.Companion, 0.0f, 1, null)
                        val horizontalArrangement = Arrangement.INSTANCE.`spacedBy-0680j_4`(spacingDp)
                        val contentChanged = composer.changedInstance(attachments) or composer.changed(onPreviewAttachment) or composer.changed(onRemove)
                        var value14 = composer.rememberedValue()
                        if (contentChanged || value14 == Composer.Companion.getEmpty()) {
                            // The lazy row content is built from the list and both callbacks, and
                            // is kept until one of them changes.
                            value14 = ChatLambda3(attachments, 10, onPreviewAttachment, onRemove)
                            composer.updateRememberedValue(value14)
                        }
                        // The lazy row spans the full width with 8dp gaps and can scroll
                        // horizontally when the chips overflow.
                        LazyRow(
                            rowModifier, null, null, false, horizontalArrangement, null, null, false, null,
                            value14 as Function1<Any?, Any?>, composer, 24582, 494
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(90600072)
                        val rowModifier = fillMaxWidth(Modifier.Companion, 0.0f, 1, null)
                        // The plain Row has 8dp gaps and centers its chips vertically; it is
                        // emitted as a node the same way as the thumbnail Box.
                        val measurePolicy = rowMeasurePolicy(Arrangement.INSTANCE.`spacedBy-0680j_4`(spacingDp), Alignment.Companion.getCenterVertically(), composer, 54)
                        val currentCompositeKeyHashCode = composer.compositeKeyHashCode
                        val compositeKeyHash = (currentCompositeKeyHashCode xor (currentCompositeKeyHashCode ushr 32)).toInt()
                        val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
                        val materializedModifier = composer.materialize(rowModifier)
                        val nodeCompanion = ComposeUiNode.Companion
                        val constructor = nodeCompanion.getConstructor()
                        if (composer.getApplier() == null) {
                            invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.getInserting()) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val updater = Updater.`constructor-impl`(composer)
                        androidx.camera.video.a_2.x(nodeCompanion, updater, measurePolicy, updater, currentCompositionLocalMap)
                        Updater.`set-impl`(updater, materializedModifier, androidx.camera.video.a_2.s(nodeCompanion, updater, compositeKeyHash, updater))
                        val rowScopeInstance = RowScopeInstance.INSTANCE
                        composer.startReplaceGroup(-236840976)
                        // Every chip is composed at once here; the lazy row above takes over once
                        // the total exceeds maxWidth.
                        for (attachment in attachments) {
                            ChatScreenActions.attachmentChip(attachment, onPreviewAttachment, onRemove, composer, 0)
                        }
                        composer.endReplaceGroup()
                        // endNode closes the Row node before endReplaceGroup closes its branch
                        // group, and the calls must nest in this order.
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
