/*
 * Bundles four unrelated composable screens behind one function object, so a single class can
 * stand in for several `@Composable () -> Unit` values. Each public constructor writes its
 * arguments into the same four slots (`value`, `captured`, `flag`, `callback`) and fixes a mode
 * number. `invoke` reads the mode and casts the slots back to the types that constructor stored.
 * The cast in each branch therefore depends on the slot order in the matching constructor, so
 * changing one requires changing the other. `ShareLoadingIndicator` is the spinner used by mode 0.
 */
package com.bravador.ai.chat.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsItemRow
import com.bravador.ai.ui.screens.login.UnifiedLoginAgreementRow
import com.bravador.ai.wallet.WalletSystemBarsEffect
import com.bravador.ai.wallet.walletScreen

// One composable body per mode; the public constructors pick the mode and its captured values.
class ShareComposeLambda2 private constructor(
    private val mode: Int,
    private val value: Any?,
    private val captured: Any?,
    private val flag: Boolean,
    private val callback: () -> Unit,
) : @Composable () -> Unit {

    // 0: share action bar of the chat share sheet
    constructor(
        onClose: () -> Unit,
        useSaveImage: Boolean,
        state: ChatShareActionState,
        onShare: (ChatShareDestination) -> Unit,
    ) : this(0, state, onShare, useSaveImage, onClose)

    // 1: bookmark row of the browser bookmarks settings page
    constructor(
        isBookmarked: Boolean,
        onRemoveBookmark: (String) -> Unit,
        url: String,
        onAddBookmark: () -> Unit,
    ) : this(1, url, onRemoveBookmark, isBookmarked, onAddBookmark)

    // 2: agreement row of the SMS login content
    constructor(
        agreementChecked: Boolean,
        onAgreementToggle: () -> Unit,
        onOpenTerms: () -> Unit,
        onOpenPrivacy: () -> Unit,
    ) : this(2, onOpenTerms, onOpenPrivacy, agreementChecked, onAgreementToggle)

    // 3: wallet screen content
    constructor(
        primaryText: String,
        secondaryText: String,
        onAction: () -> Unit,
        enabled: Boolean,
    ) : this(3, primaryText, secondaryText, enabled, onAction)

    /**
     * The casts check only the outer type at runtime: a function type is checked as its `Function`
     * interface, not its parameter types. A wrong slot assignment in a constructor would fail
     * later, when the lambda is called, rather than here.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Only the four public constructors can build an instance, because the primary constructor
        // is private, so modes are 0 to 3 and `else` serves mode 3.
        when (this.mode) {
            0 -> {
                val state = this.value as ChatShareActionState
                val onShare = this.captured as (ChatShareDestination) -> Unit
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Drag handle
                    Box(
                        Modifier
                            .padding(top = 12.dp)
                            .size(width = 34.dp, height = 4.dp)
                            .clip(CircleShape)
                            .background(themedColor("#D1D1D6", "#3A3A3C"))
                    )
                    // The title and the close button are stacked in one 48dp Box. The title stays
                    // centered on the full width whatever size the button takes at the end.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                    ) {
                        Text(
                            text = "\u5206\u4eab\u5230",
                            modifier = Modifier.align(Alignment.Center),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // `callback` holds the `onClose` passed to the mode-0 constructor.
                        ShareCloseButton(this@ShareComposeLambda2.callback, Modifier.align(Alignment.CenterEnd), false)
                    }
                    // `widthIn(max = 440.dp)` before `fillMaxWidth` fills the width only up to
                    // 440dp. Each entry below has weight 1f, so on a wide screen the five entries
                    // get 88dp each.
                    Row(
                        Modifier
                            .widthIn(max = 440.dp)
                            .fillMaxWidth()
                            .padding(bottom = 16.dp)
                    ) {
                        // `flag` is `useSaveImage`. When it selects `SaveImage`, that entry uses
                        // the general enable rule and never shows the spinner, because both
                        // special cases below test only for `Image`.
                        val imageDestination = if (flag) ChatShareDestination.SaveImage else ChatShareDestination.Image
                        val destinations = listOf(
                            ChatShareDestination.Wechat,
                            ChatShareDestination.Moments,
                            ChatShareDestination.CopyLink,
                            imageDestination,
                            ChatShareDestination.More,
                        )
                        // Entries render in the fixed list order, with the image entry fourth.
                        for (destination in destinations) {
                            // The image entry stays usable while the image is generated so it can be cancelled.
                            val enabled = if (destination == ChatShareDestination.Image) {
                                // `&&` binds tighter than `||`, so this reads as imageRunning or
                                // (hasSelection and not running). For example, with imageRunning
                                // true and hasSelection false, the entry is still enabled.
                                state.imageRunning || state.hasSelection && !state.isRunning()
                            } else {
                                state.hasSelection && !state.isRunning()
                            }
                            // Only the `Image` entry swaps its icon for the spinner and its title
                            // for a fixed label, and only while `imageRunning` is set.
                            val generatingImage = destination == ChatShareDestination.Image && state.imageRunning
                            // The alpha dims an entry to 0.4 only when it is disabled and nothing
                            // is running. While `isRunning()` is true, disabled entries keep full
                            // opacity. With no selection and nothing running, every entry is
                            // dimmed.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .heightIn(min = 76.dp)
                                    .selectableClick({ onShare(destination) }, enabled)
                                    .semantics { contentDescription = destination.title }
                                    .alpha(if (!enabled && !state.isRunning()) 0.4f else 1f),
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Wechat and Moments get fixed brand colors. Every other entry
                                // passes the same hex value for both `themedColor` arguments.
                                val background = when (destination) {
                                    ChatShareDestination.Wechat -> hexColor("#07C160")
                                    ChatShareDestination.Moments -> hexColor("#7EC943")
                                    else -> themedColor("#EFEFF0", "#EFEFF0")
                                }
                                Box(
                                    modifier = Modifier
                                        .size(44.dp)
                                        .clip(CircleShape)
                                        .background(background),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    if (generatingImage) {
                                        ShareLoadingIndicator()
                                    } else {
                                        // Brand entries draw a 26dp white icon on their colored
                                        // circle. The others draw a 23dp black icon. The icon has
                                        // a null content description because the enclosing Column
                                        // already carries `destination.title` in its semantics.
                                        Icon(
                                            painter = painterResource(destination.icon),
                                            contentDescription = null,
                                            modifier = Modifier.size(if (destination.brand) 26.dp else 23.dp),
                                            tint = if (destination.brand) Color.White else Color.Black,
                                        )
                                    }
                                }
                                // While the image is being generated, the caption shows a fixed
                                // string instead of the destination title. A tap still goes to
                                // `onShare(Image)` because the entry stays enabled.
                                Text(
                                    text = if (generatingImage) "\u53d6\u6d88" else destination.title,
                                    fontSize = 13.sp,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                }
            }
            // The label and the click action both follow `isBookmarked`. When bookmarked, a click
            // calls `onRemoveBookmark` with the captured url; otherwise it calls `onAddBookmark`
            // with no argument.
            1 -> {
                val url = this.value as String
                val onRemoveBookmark = this.captured as (String) -> Unit
                val isBookmarked = this.flag
                val onAddBookmark = this.callback
                HomeWebBrowserSettingsItemRow(
                    "\u2606",
                    null,
                    if (isBookmarked) "\u53d6\u6d88\u6536\u85cf" else "\u6536\u85cf\u5f53\u524d\u7f51\u9875",
                    "",
                    "",
                    { if (isBookmarked) onRemoveBookmark(url) else onAddBookmark() },
                    null,
                    null,
                    450,
                    0,
                    0,
                    null,
                    70,
                    26,
                    22,
                    0,
                    0,
                    false,
                    themedColor("#CF4C44", "#CF4C44"),
                    false,
                    Modifier,
                )
            }
            // The mode-2 constructor stored `onOpenTerms` in `value`, `onOpenPrivacy` in
            // `captured`, `agreementChecked` in `flag` and `onAgreementToggle` in `callback`. They
            // are passed here in the order flag, callback, value, captured.
            2 -> {
                UnifiedLoginAgreementRow(
                    this.flag,
                    null,
                    12.dp,
                    7.dp,
                    88.dp,
                    72.dp,
                    Int.MAX_VALUE,
                    this.callback,
                    this.value as () -> Unit,
                    this.captured as () -> Unit,
                    null,
                    Modifier.padding(horizontal = 28.dp),
                    true,
                )
            }
            else -> {
                // The effect runs on every composition of mode 3, before the wallet content.
                WalletSystemBarsEffect()
                // The arguments are `primaryText`, `secondaryText`, `enabled` and `onAction`, read
                // back from the slots where the mode-3 constructor put them.
                walletScreen(this.value as String, this.captured as String, this.flag, this.callback)
            }
        }
    }
}

/** The spinner the image entry shows in its circle while the image is generated (tap cancels). */
@Composable
internal fun ShareLoadingIndicator() {
    // A black 20dp ring with a 2dp stroke, drawn inside the 44dp circle of the image entry in
    // place of its icon.
    androidx.compose.material3.CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.Black, strokeWidth = 2.dp)
}
