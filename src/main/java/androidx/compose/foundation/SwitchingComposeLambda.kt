/*
 * Bundles up to four arguments, a flag and an int into one object that can be called as a Compose
 * function taking a Composer and an int, so one class can serve many different call sites. A
 * constructor stores the values and a case index. invoke switches on that index, casts each stored
 * Any? to the type its target expects, and calls that target with the current Composer. Cases 0
 * and 1 pass the stored int and the invoke int through unchanged, and case 9 uses the stored int
 * as a list index. Every other case passes the stored int, with bit 0 set, through
 * updateChangedFlags. The casts are unchecked until invoke runs, so a mismatch between an index
 * and its stored values only fails at that point.
 */
package androidx.compose.foundation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.u
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import coil3.compose.AsyncImagePainter
import com.bravador.ai.HomeWebBrowserDownloadEffects
import com.bravador.ai.HomeWebBrowserPageMenuState
import com.bravador.ai.ThemeColors.themedColor
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatReviewState
import com.bravador.ai.chat.ChatToolSearchSummary
import com.bravador.ai.chat.renderMermaid
import com.bravador.ai.chat.renderModelHeader
import com.bravador.ai.chat.multichat.MultiChatModelPanel
import com.bravador.ai.chat.rendering.ui.ChatMarkdownBlockImageFrame
import com.bravador.ai.chat.skills.ChatSkillsPalette
import com.bravador.ai.chat.skills.chatSkillFilterButton
import com.bravador.ai.chat.skills.labelStyle
import com.bravador.ai.deeplink.ExternalReturnButtonOverlay
import com.bravador.ai.deeplink.ExternalReturnContext
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.ScriptSurface
import com.bravador.ai.home.webbrowser.bookmarkFolderDialog
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.review.AppReviewHost
import com.bravador.ai.savings.SavingsOrder
import com.bravador.ai.savings.SavingsOrderDetailBody
import com.bravador.ai.savings.SavingsTextColors
import com.bravador.ai.settings.AvatarCropDialog
import com.bravador.ai.ui.screens.member.MemberPaymentSheet
import com.bravador.ai.wallet.WechatBinding
import com.bravador.ai.wallet.bindingCard
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Composable lambda shared by several call sites; [caseIndex] selects which body runs.
 */
class SwitchingComposeLambda : (Composer?, Int) -> Any? {
    /**
     * Chooses the branch in invoke. Any value not matched by 0 to 17 falls through to the last
     * branch, which renders bindingCard.
     */
    val caseIndex: Int
    /**
     * first through fourth hold call-site arguments as Any?. Each branch casts them to its own
     * target's parameter types, so what they mean depends entirely on caseIndex.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val flag: Boolean
    /**
     * In most branches this is the Compose changed mask for the target. In case 9 it is instead
     * the index into the label list and the value passed to labelStyle.
     */
    val changed: Int

    /**
     * The six constructors store the same seven fields and differ only in parameter order, so each
     * call site can pass values in the order its target uses. This one puts flag fifth and types
     * fourth as Function0.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Function0<*>?,
        flag: Boolean,
        changed: Int,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.flag = flag
        this.changed = changed
    }

    /**
     * Flag is fourth here and fourth must be a function. Cases 0 and 2 call their targets in
     * exactly this order.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        flag: Boolean,
        fourth: Function<*>?,
        changed: Int,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.third = third
        this.flag = flag
        this.fourth = fourth
        this.changed = changed
    }

    /**
     * Flag is third, which matches the argument order of cases 6, 11 and 13.
     */
    constructor(
        first: Any?,
        second: Any?,
        flag: Boolean,
        third: Any?,
        fourth: Function<*>?,
        changed: Int,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
        this.flag = flag
        this.third = third
        this.fourth = fourth
        this.changed = changed
    }

    /**
     * This is the only constructor that accepts a non-function fourth. Cases whose fourth is cast
     * to a Modifier or String, such as 4, 7, 10 and 15, therefore depend on it.
     */
    constructor(
        first: Any?,
        flag: Boolean,
        second: Any?,
        third: Any?,
        fourth: Any?,
        changed: Int,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
        this.fourth = fourth
        this.changed = changed
    }

    /**
     * This is the only constructor that fixes caseIndex, always to 9. Case 9 casts third to a
     * non-null ArrayList, so third must be non-null by the time the lambda is invoked.
     */
    constructor(
        first: List<String?>,
        changed: Int,
        flag: Boolean,
        second: Ref.FloatRef,
        third: ArrayList<*>?,
        fourth: TextStyle,
    ) {
        this.caseIndex = 9
        this.first = first
        this.changed = changed
        this.flag = flag
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Flag comes first, which matches the calls in cases 1, 8 and 12.
     */
    constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Function<*>?,
        changed: Int,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.changed = changed
    }

    /**
     * Every branch needs a non-null p1, since p1!! throws NullPointerException otherwise. Branches 0
     * and 1 forward changed and p2 as given, branch 9 runs its body with p2, and the rest ignore p2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Composer?,
        p2: Int,
    ): Any? = when (caseIndex) {
        // Returns whatever e returns, rather than Unit as most branches do. Both changed and p2
        // are forwarded untouched.
        0 -> e(
            first as PopupPositionProvider,
            second as BasicTooltipState,
            third as CoroutineScope,
            flag,
            fourth as (Composer, Int) -> Unit,
            changed,
            p1!!,
            p2,
        )

        // Written fully qualified so it calls u from material3. Like case 0, it returns that
        // call's result and forwards changed and p2 as they are.
        1 -> androidx.compose.material3.u(
            flag,
            first as Shape,
            second as () -> Unit,
            third as TimePickerColors,
            fourth as (Any?, Composer, Int) -> Unit,
            changed,
            p1!!,
            p2,
        )

        2 -> {
            // 1 or changed sets bit 0 of the mask, which Compose treats as its force flag, so the
            // callee will not skip. For example, changed = 6 reaches updateChangedFlags as 7.
            HomeWebBrowserDownloadEffects(
                first as HomeWebBrowserPageMenuState,
                second as HomeWebBrowserSettingsStore,
                third as Context,
                flag,
                fourth as (Any?) -> String?,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        3 -> {
            renderModelHeader(
                first as String,
                second as String,
                third as () -> Unit,
                fourth as () -> Unit,
                flag,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        4 -> {
            // Fourth is cast to String here, which only the flag-second constructor allows. That
            // constructor's parameter order matches this call exactly.
            renderMermaid(
                first as String,
                flag,
                second as Modifier,
                third as (Bitmap) -> String?,
                fourth as String,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        5 -> {
            // The three callbacks all map a String to a nullable String and are passed in the same
            // order they were stored.
            ChatComposables2.ToolSearchSummaryCard(
                first as ChatToolSearchSummary,
                flag,
                second as (String) -> String?,
                third as (String) -> String?,
                fourth as (String) -> String?,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        6 -> {
            // List<*> accepts any list, but MultiChatCompactModelFooter receives it without the
            // element type being checked.
            MultiChatModelPanel.MultiChatCompactModelFooter(
                first as List<*>,
                second as String,
                flag,
                third as String,
                fourth as () -> Unit,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        7 -> {
            // Fourth is cast to a Modifier, so this case also relies on the flag-second
            // constructor.
            ChatMarkdownBlockImageFrame(
                first as AsyncImagePainter,
                flag,
                second as String,
                third as () -> Unit,
                fourth as Modifier,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        8 -> {
            chatSkillFilterButton(
                flag,
                first as String,
                second as ChatSkillsPalette,
                third as Modifier,
                fourth as () -> Unit,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        // Single skill tag label: the highlighted state keeps the light color in both themes.
        9 -> {
            // changed indexes labels, so it must lie within 0 until labels.size. A null entry at
            // that index makes the as String cast throw when the content runs.
            val labels = first as List<String?>
            // layoutFlow.element is read only when the content runs. It therefore reflects the
            // float in the ref at invoke time, not at construction.
            val layoutFlow = second as Ref.FloatRef
            val conversation = third as ArrayList<*>
            val outer = fourth as TextStyle
            // The content is called with p2 as given, unlike cases 10, 15 and 17, which pass the
            // forced mask. The branch value is whatever that call returns.
            val content: @Composable () -> Unit = {
                Box(modifier = Modifier.heightIn(min = 24.dp).padding(horizontal = 8.dp), contentAlignment = Alignment.Companion.Center) { Text(text = labels[changed] as String, color = if (flag) themedColor("#737780", "#737780") else themedColor("#737780", "#B8BBC2"), overflow = TextOverflow.Companion.Ellipsis, softWrap = false, maxLines = 1, style = labelStyle(conversation, outer, changed, layoutFlow.element)) }
            }
            (content as (Composer, Int) -> Unit)(p1!!, p2)
        }

        10 -> {
            // ExternalReturnButtonOverlay is called here without Composer arguments, so it is
            // wrapped in a composable lambda. Calling that lambda as a (Composer, Int) function
            // supplies p1 and the mask.
            val content: @Composable () -> Unit = {
                ExternalReturnButtonOverlay(
                    first as ExternalReturnContext,
                    flag,
                    second as () -> Unit,
                    third as () -> Unit,
                    fourth as Modifier,
                )
            }
            (content as (Composer, Int) -> Unit)(p1!!, updateChangedFlags(1 or changed))
            Unit
        }

        11 -> {
            // Fourth is cast to a composable content function and handed to ScriptSurface
            // alongside the Composer.
            ScriptSurface(
                first as () -> Unit,
                second as () -> Unit,
                flag,
                third as Modifier,
                fourth as (Composer, Int) -> Unit,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        12 -> {
            // Flag leads here, matching the constructor that takes flag first.
            bookmarkFolderDialog(
                flag,
                first as String,
                second as (String) -> String,
                third as () -> Unit,
                fourth as () -> Unit,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        13 -> {
            // Both callbacks map a String to a non-null String. A stored callback returning
            // String? would still pass the unchecked cast, and any problem would surface only when
            // it is called.
            AppReviewHost(
                first as ChatReviewState,
                second as String,
                flag,
                third as (String) -> String,
                fourth as (String) -> String,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        14 -> {
            // First must be an ArrayList, not just any List, or the cast throws.
            SavingsTextColors.SavingsHubShortcuts(
                first as ArrayList<*>,
                flag,
                second as String,
                third as () -> Unit,
                fourth as (String) -> String?,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        15 -> {
            // Uses the same wrapping as case 10, with a Modifier in fourth that relies on the
            // flag-second constructor.
            val content: @Composable () -> Unit = {
                SavingsOrderDetailBody(
                    first as SavingsOrder,
                    flag,
                    second as String,
                    third as () -> Unit,
                    fourth as Modifier,
                )
            }
            (content as (Composer, Int) -> Unit)(p1!!, updateChangedFlags(1 or changed))
            Unit
        }

        16 -> {
            // Fourth is a callback taking a nullable ByteArray, and first must be a non-null
            // Bitmap.
            AvatarCropDialog(
                first as Bitmap,
                flag,
                second as String,
                third as () -> Unit,
                fourth as (ByteArray?) -> String?,
                p1!!,
                updateChangedFlags(1 or changed),
            )
            Unit
        }

        17 -> {
            // Uses the same wrapping as case 10, but with flag passed last. Here changed or 1 is
            // equivalent to 1 or changed.
            val content: @Composable () -> Unit = {
                MemberPaymentSheet(
                    first as MemberPayment,
                    second as MemberPlan,
                    third as ImageBitmap,
                    fourth as () -> Unit,
                    flag,
                )
            }
            (content as (Composer, Int) -> Unit)(p1!!, updateChangedFlags(changed or 1))
            Unit
        }

        else -> {
            // Catches 18 and every other unmatched index, including negative ones. Its casts throw
            // if the stored values do not fit bindingCard.
            bindingCard(
                first as WechatBinding,
                flag,
                second as String,
                third as String,
                fourth as () -> Unit,
                p1!!,
                updateChangedFlags(changed or 1),
            )
            Unit
        }
    }
}
