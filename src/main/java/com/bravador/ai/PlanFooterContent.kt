/*
 * Renders one of two Compose layouts chosen by kind: a history context-menu dialog body handed to
 * AppUiUtils, or a plan purchase footer built here. The two secondary constructors fix kind and
 * give the loosely typed payload, extra and lazyState fields their concrete types, which invoke()
 * later casts back. In the footer, a plan summary card sits above a purchase button and a row with
 * an agreement checkbox and a link. The caller supplies every displayed value (checked, enabled,
 * isRead, label), and taps go back out through onClick, onLinkClick and lazyState.
 */
package com.bravador.ai

import com.bravador.ai.analyze.measureEntry
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.z8
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider
import com.bravador.ai.chat.multichat.MultiChatGraphicsLayer
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberProQuote
import com.bravador.ai.savings.SavingsComposeLambda
import com.bravador.ai.ui.screens.member.PlanFooterRowContent
import com.bravador.ai.ui.screens.member.cardBackgroundColor
import com.bravador.ai.ui.screens.member.getBorderColor
import com.bravador.ai.ui.screens.member.getCardColor
import com.bravador.ai.ui.screens.member.getTextColor
import com.bravador.ai.ui.screens.member.getTitleColor
import app.ui.dialog.PressFeedbackModifiers

/**
 * Holds what either layout needs in untyped slots, so one instance can be called like a
 * composable. The primary constructor does not check that payload, extra and lazyState match kind,
 * so a mismatch surfaces inside invoke(), either at a cast or when the wrongly typed lambda is
 * called.
 */
class PlanFooterContent(
    // 0: history context menu dialog content, 1: plan purchase footer
    val kind: Int,
    val payload: Any?,
    val label: String,
    val enabled: Boolean,
    val highlighted: Boolean,
    val emphasized: Boolean,
    val isRead: Boolean,
    val checked: Boolean,
    val onClick: () -> Unit,
    val onLinkClick: () -> Unit,
    val extra: Any?,
    val lazyState: Any?,
) {
    /**
     * Builds the kind 0 variant: payload is the anchor Rect, and extra and lazyState are
     * no-argument callbacks. All of them are passed on unchanged to the context menu content.
     */
    constructor(
        payload: Rect,
        label: String,
        enabled: Boolean,
        highlighted: Boolean,
        emphasized: Boolean,
        isRead: Boolean,
        checked: Boolean,
        onClick: () -> Unit,
        onLinkClick: () -> Unit,
        extra: () -> Unit,
        lazyState: () -> Unit,
    ) : this(
        kind = 0,
        payload = payload,
        label = label,
        enabled = enabled,
        highlighted = highlighted,
        emphasized = emphasized,
        isRead = isRead,
        checked = checked,
        onClick = onClick,
        onLinkClick = onLinkClick,
        extra = extra,
        lazyState = lazyState,
    )

    /**
     * Builds the kind 1 variant: payload is the optional quote, extra is the plan shown in the
     * card, and lazyState receives the new checkbox value. The two constructors are told apart by
     * parameter types, such as Rect against MemberProQuote? first and MemberPlan against a
     * callback for extra.
     */
    constructor(
        payload: MemberProQuote?,
        onClick: () -> Unit,
        enabled: Boolean,
        extra: MemberPlan,
        highlighted: Boolean,
        emphasized: Boolean,
        isRead: Boolean,
        label: String,
        checked: Boolean,
        lazyState: (Boolean) -> Unit,
        onLinkClick: () -> Unit,
    ) : this(
        kind = 1,
        payload = payload,
        label = label,
        enabled = enabled,
        highlighted = highlighted,
        emphasized = emphasized,
        isRead = isRead,
        checked = checked,
        onClick = onClick,
        onLinkClick = onLinkClick,
        extra = extra,
        lazyState = lazyState,
    )

    /**
     * Reads the fields afresh on each recomposition. It keeps no state of its own beyond the
     * remembered interaction source and helper objects.
     */
    @Composable
    operator fun invoke() {
        // Only 0 selects the context menu; every other value, not just 1, falls through to the
        // purchase footer.
        when (kind) {
            0 -> {
                // Finds the dialog window by checking whether the hosting view's parent is a
                // DialogWindowProvider. Outside a dialog this yields null, and the null is still
                // passed to the runner.
                val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
                // SideEffect runs the runner after every successful composition. Keying remember
                // on the window means a new runner is created only when the window changes, not on
                // each recomposition.
                SideEffect(remember(dialogWindow) { DeferredActionRunner(dialogWindow, 3) })
                // Forwards the fields in constructor order; the trailing null fills the last
                // parameter.
                AppUiUtils.HistoryContextMenuContent(
                    payload as Rect,
                    label,
                    enabled,
                    highlighted,
                    emphasized,
                    isRead,
                    checked,
                    onClick,
                    onLinkClick,
                    extra as () -> Unit,
                    lazyState as () -> Unit,
                    null,
                )
            }

            else -> {
                // Centres the column once the window is wider than the column's 600 dp cap. For
                // example, an 800 dp wide window leaves 100 dp on each side.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // widthIn comes before fillMaxWidth, so the fill is clamped to 600 dp. The 20
                    // dp side padding then applies inside that width, leaving at most 560 dp for
                    // content.
                    Column(
                        modifier = Modifier
                            .widthIn(max = 600.dp)
                            .fillMaxWidth()
                            .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The card has a transparent fill and only a thin accent outline. It grows
                        // past 54 dp when the row content is taller.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 54.dp),
                            shape = RoundedCornerShape(16.dp),
                            color = Color.Transparent,
                            border = BorderStroke(0.75.dp, cardBackgroundColor()),
                        ) {
                            // Constructs PlanFooterRowContent and invokes it at once; a null quote
                            // is passed through as is.
                            PlanFooterRowContent(
                                extra as MemberPlan,
                                payload as MemberProQuote?,
                                highlighted,
                                emphasized,
                            )()
                        }
                        // onClick fires only while enabled is true; when disabled, the button
                        // switches to the border and card colors. The modifier chain ends by
                        // tagging the button through measureEntry with two fixed keys.
                        Button(
                            onClick = onClick,
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .then(
                                        if (payload != null) {
                                            // With a quote present, the button may grow taller
                                            // than 48 dp to fit its content.
                                            Modifier.heightIn(min = 48.dp)
                                        } else {
                                            // Without a quote, the height is fixed at exactly 48
                                            // dp and does not grow with content.
                                            Modifier.height(48.dp)
                                        },
                                    ).measureEntry("member.purchase", "settings.membershipplan"),
                            enabled = enabled,
                            shape = RoundedCornerShape(15.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = cardBackgroundColor(),
                                contentColor = getTextColor(),
                                disabledContainerColor = getBorderColor(),
                                disabledContentColor = getCardColor(),
                            ),
                            contentPadding = PaddingValues(0.dp),
                        ) {
                            // Zero content padding leaves all spacing to the content. Here isRead
                            // and label are handed to z8, whose result is invoked at once.
                            z8(isRead, label, 3)()
                        }
                        // Centres the items horizontally with 2 dp gaps, so the checkbox, the
                        // agreement text and the link stay together as one group.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 28.dp),
                            horizontalArrangement = Arrangement.spacedBy(
                                space = 2.dp,
                                alignment = Alignment.CenterHorizontally,
                            ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The same interaction source feeds both toggleable and
                            // collectIsPressedAsState, so pressedState reflects presses on the
                            // checkbox box only.
                            val interactionSource = remember { MutableInteractionSource() }
                            val pressedState = interactionSource.collectIsPressedAsState()

                            // The 24 by 28 dp box is the touch target for a 12 dp circle. With
                            // indication set to null no ripple is drawn, and press feedback comes
                            // only from the graphics layer built on pressedState. The box stays
                            // enabled even while the purchase button is disabled. A tap calls
                            // lazyState with the negation of checked, but the box never flips the
                            // value itself, so the circle changes only after the caller passes a
                            // new checked.
                            Box(
                                modifier = Modifier
                                    .width(24.dp)
                                    .height(28.dp)
                                    .graphicsLayer(remember(pressedState) { MultiChatGraphicsLayer(pressedState, 3) })
                                    .toggleable(
                                        value = checked,
                                        interactionSource = interactionSource,
                                        indication = null,
                                        enabled = true,
                                        role = Role.Checkbox,
                                        onValueChange = lazyState as (Boolean) -> Unit,
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                // When checked, the circle is filled and outlined in the accent
                                // color. When unchecked, it is hollow with the border color.
                                Surface(
                                    modifier = Modifier.size(12.dp),
                                    shape = CircleShape,
                                    color = if (checked) cardBackgroundColor() else Color.Transparent,
                                    border = BorderStroke(
                                        0.75.dp,
                                        if (checked) cardBackgroundColor() else getBorderColor(),
                                    ),
                                ) {
                                    // Builds the circle's content from checked and invokes it at
                                    // once, so it follows the same value as the fill.
                                    SavingsComposeLambda(checked, 1)()
                                }
                            }
                            // The acknowledgement text (have read and agree) is not clickable;
                            // only the link box after it reacts to taps.
                            Text(
                                text = "已阅读并同意",
                                color = getCardColor(),
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Light,
                                    lineHeight = 20.sp,
                                ),
                            )
                            // A tap runs onLinkClick. This works whatever enabled and checked are,
                            // and the 28 dp minimum height keeps the tap target as tall as the
                            // checkbox box.
                            Box(
                                modifier = PressFeedbackModifiers
                                    .pressClickable(
                                        modifier = Modifier.heightIn(min = 28.dp),
                                        enabled = true,
                                        role = Role.Button,
                                        onClick = onLinkClick,
                                    )
                                    .padding(horizontal = 4.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Uses the title color, while the preceding text uses the card
                                // color. This marks the agreement name as the tappable part.
                                Text(
                                    text = "购买、自动续费、退款协议",
                                    color = getTitleColor(),
                                    style = MaterialTheme.typography.labelMedium.copy(
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Light,
                                        lineHeight = 20.sp,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
