/*
 * Holds six captured values and a selector, and invoke receives a Composer and an Int of change
 * flags. Selector 0 forwards the values to BasicTooltipKt.f and selector 1 forwards them to
 * MainActivity.appContent, each cast to the types the target needs. Any other selector lays out an
 * inbox message detail directly: a column node with a title, a row with the sender and a formatted
 * timestamp, an optional error line, an optional notice driven by observerFactory, and a clickable
 * body converted from markdown. Node creation follows the composer's order of start, create or
 * reuse, then end. Remembered slots keep the markdown conversion and the click handler across
 * recompositions.
 */
package androidx.compose.foundation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.PopupPositionProvider
import com.bravador.ai.DeepLinkIntentRequest
import com.bravador.ai.ExternalWebIntentRequest
import com.bravador.ai.MainActivity
import com.bravador.ai.chat.skills.ChatSkillsCallback
import com.bravador.ai.deeplink.ExternalDeepLinkEnvelope
import com.bravador.ai.inbox.InboxMessage
import com.bravador.ai.inbox.InboxPalette
import com.bravador.ai.inbox.markdownToAnnotatedString
import dates.DateTimeParser
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.jvm.internal.Ref
import navigation.ComposableSlot
import navigation.ValueCallback2

/**
 * Each field is reinterpreted per selector. In the inbox branch, modifier is the nullable error
 * text, observerDsn is the link callback, onOpenUrl is the current ZonedDateTime and
 * observerFactory toggles the notice.
 */
class m_2(
    val receiver: Any?,
    val model: Any?,
    val modifier: Any?,
    val observerFactory: Boolean,
    val observerDsn: Any?,
    val onOpenUrl: Any?,
    val selector: Int
) : ComposableSlot {
    /**
     * arg1 must be the active Composer and arg2 its Int change flags; every branch casts them that
     * way.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (selector) {
            0 -> return BasicTooltipKt.f(
                receiver as BasicTooltipState,
                model as PopupPositionProvider,
                modifier as kotlinx.coroutines.CoroutineScope,
                observerFactory,
                observerDsn as ComposableSlot,
                onOpenUrl as ComposableSlot,
                arg1 as Composer,
                arg2 as Int
            )
            // Here onOpenUrl is cast to a Ref.BooleanRef rather than a URL callback, so the field
            // name does not describe what this branch passes.
            1 -> return MainActivity.appContent(
                receiver as MainActivity,
                model as ExternalWebIntentRequest,
                modifier as DeepLinkIntentRequest,
                observerFactory,
                observerDsn as ExternalDeepLinkEnvelope,
                onOpenUrl as Ref.BooleanRef,
                arg1 as Composer,
                arg2 as Int
            )
            else -> {
                val message = receiver as InboxMessage
                val palette = model as InboxPalette
                // May be null; null means no error line is emitted further down.
                val errorText = modifier as String?
                val onLinkClick = observerDsn as ValueCallback2
                // Supplies both the zone used for parsing and the reference date for the day
                // labels below.
                val now = onOpenUrl as ZonedDateTime
                val composer = arg1 as Composer
                val changedFlags = arg2 as Int
                // The body runs unless the low two bits of changedFlags are exactly 2. For flags 2
                // the first argument is false, and the composer may then skip via skipToGroupEnd.
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (isTraceInProgress()) {
                        // Trace events are emitted only while a trace is being recorded, and
                        // traceEventEnd at the end is guarded the same way so start and end stay
                        // paired.
                        traceEventStart(
                            194547784, changedFlags, -1,
                            "com.bravador.ai.inbox.InboxDetailContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (InboxScreen.kt:463)"
                        )
                    }
                    val companion = Modifier.Companion
                    val arrangement = Arrangement.INSTANCE
                    val top = arrangement.getTop()
                    val alignment = Alignment.Companion

                    // Column holding the whole message detail
                    val columnPolicy = columnMeasurePolicy(top, alignment.getStart(), composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode
                    val columnLocals = composer.getCurrentCompositionLocalMap()
                    val columnModifier = materializeModifier(composer, companion)
                    // Folds the 64-bit key hash into an Int by xor-ing its high and low halves.
                    // For example, 0x0000000100000002 gives 1 xor 2 = 3.
                    val columnHash = (columnKeyHash xor (columnKeyHash ushr 32)).toInt()
                    val uiNode = ComposeUiNode.Companion
                    val columnFactory = uiNode.getConstructor()
                    // Node creation needs an applier, so a missing one is reported before any node
                    // work starts.
                    if (composer.getApplier() == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    // On first composition a new node is created; on later passes the existing
                    // node at this position is reused instead.
                    if (composer.getInserting()) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    val columnUpdater = Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(uiNode, columnUpdater, columnPolicy, columnUpdater, columnLocals)
                    Updater.set_impl_2(
                        columnUpdater, columnModifier,
                        androidx.camera.video.a_2.s(uiNode, columnUpdater, columnHash, columnUpdater)
                    )

                    // Title
                    val title = message.title
                    val body = message.body
                    val primaryColor = palette.textPrimary
                    val titleSize = 20.sp
                    val fontWeights = FontWeight.Companion
                    val medium = fontWeights.getMedium()
                    val lineAlignment = LineHeightStyle.Alignment.Companion
                    val lineTrim = LineHeightStyle.Trim.Companion
                    // Centers text within its line height and trims the extra spacing at both the
                    // top and the bottom of the block.
                    val titleLineHeight = LineHeightStyle(lineAlignment.getCenter_PIaL0Z0(), lineTrim.getBoth_EVpEnUU(), null)
                    val titlePlatformStyle = PlatformTextStyle(false)
                    Text(
                        title, null, primaryColor, null, titleSize, null, medium, null, 0L, null, null, 0L, 0, false, 0,
                        0, null,
                        TextStyle(
                            0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                            null, null, 0, 0, 0L, null, titlePlatformStyle, titleLineHeight, 0, 0, null, 15204351, null
                        ),
                        composer, 1597440, 0, 130986
                    )

                    // Row with sender and timestamp
                    val spacing = 12f
                    // Puts 12 dp above the row; the mask 13 leaves start, end and bottom at their
                    // default values.
                    val rowModifierBase = padding(
                        companion, 0.0f, Dp.constructor_impl(spacing), 0.0f, 0.0f, 13, null
                    )
                    // Children are laid out 12 dp apart and aligned to the top of the row.
                    val rowPolicy = rowMeasurePolicy(
                        arrangement.spacedBy_0680j_4(Dp.constructor_impl(spacing)),
                        alignment.getTop(), composer, 6
                    )
                    val rowKeyHash = composer.compositeKeyHashCode
                    val rowHash = (rowKeyHash xor (rowKeyHash ushr 32)).toInt()
                    val rowLocals = composer.getCurrentCompositionLocalMap()
                    val rowModifier = materializeModifier(composer, rowModifierBase)
                    val rowFactory = uiNode.getConstructor()
                    if (composer.getApplier() == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.getInserting()) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(uiNode, rowUpdater, rowPolicy, rowUpdater, rowLocals)
                    Updater.set_impl_2(
                        rowUpdater, rowModifier,
                        androidx.camera.video.a_2.s(uiNode, rowUpdater, rowHash, rowUpdater)
                    )
                    // Gives access to alignByBaseline, which both the sender and the timestamp use
                    // so that their text baselines line up.
                    val scope: RowScope = RowScopeInstance.INSTANCE
                    val sender = message.sender
                    val secondaryColor = palette.textSecondary
                    val senderSize = 13.sp
                    val senderWeight = fontWeights.getLight()
                    Text(
                        sender, scope.alignByBaseline(companion), secondaryColor, null, senderSize, null, senderWeight,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262056
                    )

                    // Timestamp: today / yesterday / date, followed by the time
                    val raw = message.createdAt
                    // When parsing fails, the raw string is tidied instead: T becomes a space,
                    // everything from the first dot is dropped and a trailing Z is removed. For
                    // example, <date>T10:15:30.250Z becomes <date> 10:15:30, and <date>T10:15:30Z
                    // becomes <date> 10:15:30.
                    val parsed = DateTimeParser.parseInZone(raw, now.zone)
                    val timestamp: String
                    if (parsed == null) {
                        timestamp = (raw.replace('T', ' ').substringBefore('.')).removeSuffix("Z")
                    } else {
                        // The same value is parsed again for the day label; if that parse yields
                        // null, the day falls back to the text before T.
                        val reparsed = DateTimeParser.parseInZone(raw, now.zone)
                        val day: String
                        if (reparsed == null) {
                            day = raw.substringBefore('T')
                        } else {
                            val date = reparsed.toLocalDate()
                            // Compares calendar dates in now's zone, so a time just after midnight
                            // counts as the same day as now only if both fall on the same local
                            // date.
                            if (date == now.toLocalDate()) {
                                day = "\u4eca\u5929"
                            } else if (date == now.minusDays(1L).toLocalDate()) {
                                day = "\u6628\u5929"
                            } else {
                                // Older dates show the year only when it differs from now's year.
                                day = reparsed.format(
                                    DateTimeFormatter.ofPattern(
                                        if (reparsed.year == now.year) "M\u6708d\u65e5" else "yyyy\u5e74M\u6708d\u65e5",
                                        Locale.CHINA
                                    )
                                )
                            }
                        }
                        // The time part always comes from the first parse and uses a 24-hour HH:mm
                        // pattern, joined to the day label by a space.
                        timestamp = "$day ${parsed.format(DateTimeFormatter.ofPattern("HH:mm", Locale.CHINA))}"
                    }
                    // Adds a fixed suffix only when isRead is false; read messages show just the
                    // timestamp.
                    val timestampText = "$timestamp${if (!message.isRead) " \u00b7 \u672a\u8bfb" else ""}"
                    val timestampColor = palette.textSecondary
                    val timestampSize = 13.sp
                    val timestampWeight = fontWeights.getLight()
                    Text(
                        timestampText, scope.alignByBaseline(companion), timestampColor, null, timestampSize, null,
                        timestampWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0,
                        262056
                    )
                    // Closes the row node started above, so the error line and body become
                    // children of the column rather than of the row.
                    composer.endNode()

                    // Each branch opens a group with its own key, so the composer can tell the two
                    // shapes apart. A null error still emits an empty group.
                    if (errorText == null) {
                        composer.startReplaceGroup(-1786003222)
                        composer.endReplaceGroup()
                    } else {
                        // The error line is colored with the theme's error color.
                        composer.startReplaceGroup(-1786003221)
                        Text(
                            errorText, null,
                            MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getError_0d7_KjU(),
                            null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 0, 0, 262138
                        )
                        composer.endReplaceGroup()
                    }
                    // Shown when the link cannot be opened on a phone
                    if (observerFactory) {
                        // The notice also uses the theme's error color.
                        composer.startReplaceGroup(-1997272405)
                        Text(
                            "\u6682\u4e0d\u652f\u6301\u5728\u624b\u673a\u4e0a\u6253\u5f00\u6b64\u94fe\u63a5",
                            null,
                            MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getError_0d7_KjU(),
                            null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 6, 0, 262138
                        )
                    } else {
                        // Both branches open a group here and the single endReplaceGroup below
                        // closes whichever one was opened.
                        composer.startReplaceGroup(-1785828412)
                    }
                    composer.endReplaceGroup()

                    // Message body with clickable links
                    val bodyChanged = composer.changed(body)
                    var rememberedBody = composer.rememberedValue()
                    if (bodyChanged || rememberedBody === Composer.Companion.getEmpty()) {
                        rememberedBody = markdownToAnnotatedString(body)
                        composer.updateRememberedValue(rememberedBody)
                    }
                    val bodyText = rememberedBody as AnnotatedString
                    val bodyColor = palette.textPrimary
                    val bodySize = 16.sp
                    val bodyLineHeightSize = 26.sp
                    val bodyLineHeight = LineHeightStyle(lineAlignment.getCenter_PIaL0Z0(), lineTrim.getBoth_EVpEnUU(), null)
                    val bodyPlatformStyle = PlatformTextStyle(false)
                    // Body text is 16 sp with a 26 sp line height and the same centered, trimmed
                    // line style as the title.
                    val bodyStyle = TextStyle(
                        bodyColor, bodySize, null, null, null, null, null, 0L, null, null, null,
                        0L, null, null, null, 0, 0, bodyLineHeightSize, null, bodyPlatformStyle, bodyLineHeight, 0, 0,
                        null, 15073276, null
                    )
                    // Stretches the body to the full width and adds 24 dp above it.
                    val bodyModifier = padding(
                        fillMaxWidth(companion, 0.0f, 1, null),
                        0.0f, Dp.constructor_impl(24f), 0.0f, 0.0f, 13, null
                    )
                    // Uses or rather than || so that both changed calls always run and each
                    // consumes its slot; short-circuiting would shift the slots on later passes.
                    val clickChanged = composer.changed(bodyText) or composer.changed(onLinkClick)
                    var clickHandler = composer.rememberedValue()
                    // The click handler is rebuilt whenever either the body text or onLinkClick
                    // changes, so a click never uses a stale callback.
                    if (clickChanged || clickHandler === Composer.Companion.getEmpty()) {
                        clickHandler = ChatSkillsCallback(7, bodyText, onLinkClick)
                        composer.updateRememberedValue(clickHandler)
                    }
                    ClickableText(
                        bodyText, bodyModifier, bodyStyle, false, 0, 0, null, clickHandler as ValueCallback2,
                        composer, 48, 120
                    )
                    // Closes the column node opened at the start of this branch.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When the inputs are unchanged, the whole group is skipped and its existing
                    // content is kept.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
