/*
 * Lets one function-object type stand in for many Compose content lambdas: the integer slot picks
 * what runs when Compose invokes it with a Composer and changed flags. Most slots restart a named
 * composable, passing the stored value as its changed flags with the force bit set. Slots 15, 22
 * and 23 build UI inline: an inbox icon with an optional badge, a coupon card row, and the count
 * column inside that card. Slot 22 creates a slot 23 instance with its own coupon count, so both
 * slots must read value as the same count. Each inline node is emitted in one order: measure
 * policy, key hash, local map, materialized modifier, then create-or-reuse of the node and its
 * setup.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatCompactModelSheet
import com.bravador.ai.chat.ChatComposerBar
import com.bravador.ai.chat.ChatIFindToolContent
import com.bravador.ai.chat.ChatImageTemplatePanel
import com.bravador.ai.chat.ChatMessageActions
import com.bravador.ai.chat.ChatMessageFooter
import com.bravador.ai.chat.ChatMessageHeader
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ComposerCloudTaskIcon
import com.bravador.ai.chat.multichat.MultiChatInfoPage
import com.bravador.ai.chat.share.ChatShareSelectionContent
import com.bravador.ai.home.HomeLambdaGroup
import com.bravador.ai.home.drawerForegroundColor
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsContent
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheet
import com.bravador.ai.homewidget.HomeWidgetGallery
import com.bravador.ai.referral.CouponReferralShareCard
import com.bravador.ai.settings.SettingsFeedbackReminder
import com.bravador.ai.settings.SettingsFeedbackSupportFooter
import com.bravador.ai.ui.screens.member.memberSecondaryTextColor
import com.bravador.ai.ui.screens.member.memberSurfaceColor
import com.bravador.ai.ui.screens.member.memberTitleColor
import com.bravador.ai.ui.screens.shopping.ShoppingDetailSystemBars
import com.bravador.ai.wallet.WalletScreen
import com.bravador.ai.wallet.WalletScreenContent
import com.bravador.ai.wallet.WalletSystemBars

/**
 * Composable callbacks selected by [slot]. For the restart slots [value] holds the changed flags,
 * for the inbox button the unread count and for the coupon slots the coupon count.
 */
class ComposableSlot(
    private val `value`: Int,
    private val slot: Int
) : (Composer, Int) -> Unit {
  /**
   * The changed parameter drives skipping only in slots 15, 22 and 23. The delegating slots ignore
   * it and pass the stored value instead, because for them value already holds the flags captured
   * when the restart was scheduled.
   */
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(composer: Composer, changed: Int) {
    when (slot) {
      // OR-ing 1 sets the lowest changed bit, which forces the restarted composable to recompose
      // rather than skip. For example, stored flags 0b0110 become 0b0111 before updateChangedFlags
      // adjusts them.
      0 -> AppContent(composer, updateChangedFlags(value or 1))
      1 -> CurrentPageHeader(composer, updateChangedFlags(value or 1))
      2 -> CurrentPageContent(composer, updateChangedFlags(value or 1))
      3 -> CurrentPageFooter(composer, updateChangedFlags(value or 1))
      4 -> ComposerCloudTaskIcon(composer, updateChangedFlags(value or 1))
      5 -> ChatImageTemplatePanel(composer, updateChangedFlags(value or 1))
      6 -> ChatCompactModelSheet(composer, updateChangedFlags(value or 1))
      7 -> ChatIFindToolContent(composer, updateChangedFlags(value or 1))
      8 -> ChatMessageActions(composer, updateChangedFlags(value or 1))
      9 -> ChatMessageHeader(composer, updateChangedFlags(value or 1))
      10 -> ChatMessageFooter(composer, updateChangedFlags(value or 1))
      11 -> ChatMessageStatus(composer, updateChangedFlags(value or 1))
      12 -> ChatComposerBar(composer, updateChangedFlags(value or 1))
      13 -> MultiChatInfoPage(composer, updateChangedFlags(value or 1))
      14 -> ChatShareSelectionContent(composer, updateChangedFlags(value or 1))
      15 -> {
        // When the two low flag bits equal exactly 2, Compose reports no changed parameters and no
        // forced run, so the body may be skipped. Bit 0 forces execution even then.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(1317056932, changed, -1, "com.bravador.ai.home.DrawerInboxButton.<anonymous> (DrawerInboxButton.kt:25)")
          }
          val badgeModifier: Modifier
          // A positive unread count adds the badge layer and draw modifiers. Zero or a negative
          // count leaves the plain Modifier.
          if (value > 0) {
            // Each branch opens a replace group with its own key, so toggling between badge and no
            // badge replaces that slot-table region instead of mismatching remembered values.
            composer.startReplaceGroup(1916875835)
            val badgeColor: Color = themedColor("#FF3B30", "#FF453A")
            // The layer block is remembered once and never rebuilt, since it depends on no
            // changing input here.
            var layerBlock = composer.rememberedValue()
            if (layerBlock == Composer.Empty) {
              layerBlock = HomeLambdaGroup(2)
              composer.updateRememberedValue(layerBlock)
            }
            val layered = Modifier.graphicsLayer(layerBlock as GraphicsLayerScope.() -> Unit)
            // composer.changed also records badgeColor, so the next recomposition compares against
            // this color.
            val colorChanged = composer.changed(badgeColor)
            var drawBlock = composer.rememberedValue()
            if (colorChanged || drawBlock == Composer.Empty) {
              // Unlike the layer block, the draw block is rebuilt whenever badgeColor changes and
              // captures the current badgeColor.
              drawBlock = androidx.compose.foundation.text.b_2(badgeColor, 9)
              composer.updateRememberedValue(drawBlock)
            }
            badgeModifier = layered.drawWithContent(drawBlock as ContentDrawScope.() -> Unit)
            composer.endReplaceGroup()
          } else {
            // An empty group with a distinct key keeps the group structure matched when there is
            // no badge.
            composer.startReplaceGroup(-1323612532)
            composer.endReplaceGroup()
            badgeModifier = Modifier
          }
          val iconSize = 22.dp
          // The box grows by the inset on both sides only when there is a badge: unread 5 gives
          // 1.dp and a 24.dp box, while unread 0 gives 0.dp and a 22.dp box, the same as the icon.
          val badgeInset = (if (value > 0) 1f else 0f).dp
          // then appends the badge modifiers after sizing, so the badge draws within the enlarged
          // box.
          val boxModifier = Modifier.size(badgeInset * 2 + iconSize).then(badgeModifier)
          // The box centers its single child, the icon.
          val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
          val keyHash = composer.compositeKeyHashCode
          // Folds the 64-bit key hash into an Int by XOR-ing its high and low halves. For example,
          // 0x1_0000_0002 gives 1 xor 2 = 3.
          val keyHashInt = (keyHash xor (keyHash ushr 32)).toInt()
          val localMap = composer.currentCompositionLocalMap
          val materialized = composer.materializeModifier(boxModifier)
          val constructor = ComposeUiNode.Constructor
          // The node can only be emitted through a UI applier, and invalidApplier stops
          // composition with an error otherwise.
          if (composer.applier !is Applier<*>) {
            invalidApplier()
          }
          composer.startReusableNode()
          // On first composition the node is created. On recomposition the existing node at this
          // position is reused.
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
          Updater<ComposeUiNode>(composer).set(materialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, keyHashInt, composer))
          // The icon has no content description and is drawn at the fixed icon size, so it stays
          // centered inside the possibly larger badge box.
          val painter = painterResource(R.drawable.inbox_empty_notification, composer, 0)
          Icon(painter, null, Modifier.size(iconSize), drawerForegroundColor(), composer, 0x1b0, 0)
          composer.endNode()
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          // Skipping jumps past this whole group and keeps the previously emitted icon and badge
          // unchanged.
          composer.skipToGroupEnd()
        }
      }
      16 -> HomeWebBrowserSettingsSheet(composer, updateChangedFlags(value or 1))
      17 -> HomeWebBrowserSettingsContent(composer, updateChangedFlags(value or 1))
      18 -> HomeWidgetGallery(composer, updateChangedFlags(value or 1))
      19 -> CouponReferralShareCard(composer, updateChangedFlags(value or 1))
      20 -> SettingsFeedbackReminder(composer, updateChangedFlags(value or 1))
      21 -> SettingsFeedbackSupportFooter(composer, updateChangedFlags(value or 1))
      22 -> {
        // Same skip rule as the inbox slot. Here value is the coupon count, not flags.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(2107430713, changed, -1, "com.bravador.ai.ui.screens.member.MemberCouponContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MemberScreens.kt:892)")
          }
          // The single 16 value sets both the row padding and the card's corner radius.
          val cardPadding = 16f
          val rowModifier = Modifier.padding(cardPadding.dp)
          val rowPolicy = androidx.compose.foundation.internal.a_2.i(14, Arrangement, Alignment.CenterVertically, composer, 54)
          val keyHash = composer.compositeKeyHashCode
          val keyHashInt = (keyHash xor (keyHash ushr 32)).toInt()
          val localMap = composer.currentCompositionLocalMap
          val materialized = composer.materializeModifier(rowModifier)
          val constructor = ComposeUiNode.Constructor
          if (composer.applier !is Applier<*>) {
            invalidApplier()
          }
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, rowPolicy, composer, localMap)
          Updater<ComposeUiNode>(composer).set(materialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, keyHashInt, composer))
          // The card's content is a slot 23 instance that carries the same coupon count. Key
          // 94508506 matches the trace key used in slot 23, which ties this remembered lambda to
          // that body.
          Surface(
            Modifier, RoundedCornerShape(cardPadding.dp), memberSurfaceColor(), Color.Unspecified, 0.dp, 0.dp, null,
            rememberComposableLambda(94508506, true, ComposableSlot(value, 23), composer, 54),
            composer, 12582912, 57
          )
          // This column follows the card inside the row built above.
          val columnModifier = androidx.compose.foundation.layout.a1_2.a(RowScopeInstance, Modifier, 1.0f, false, 2, null)
          // Title and detail lines are stacked with 5.dp between them and aligned to the start.
          val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(5.dp), Alignment.Start, composer, 6)
          val columnKeyHash = composer.compositeKeyHashCode
          val columnKeyHashInt = (columnKeyHash xor (columnKeyHash ushr 32)).toInt()
          val columnLocalMap = composer.currentCompositionLocalMap
          val columnMaterialized = composer.materializeModifier(columnModifier)
          val columnConstructor = ComposeUiNode.Constructor
          if (composer.applier !is Applier<*>) {
            invalidApplier()
          }
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(columnConstructor)
          } else {
            composer.useNode()
          }
          androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocalMap)
          Updater<ComposeUiNode>(composer).set(columnMaterialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, columnKeyHashInt, composer))
          // The title string depends only on whether the count is exactly zero, so any nonzero
          // count, even a negative one, gets the second string.
          Text(
            if (value == 0) "\u6682\u65f6\u6ca1\u6709\u53ef\u7528\u5238" else "\u5df2\u9886\u53d6\u91cd\u7f6e\u5238",
            Modifier, memberTitleColor(), null, 15.sp, null, FontWeight.SemiBold, null, TextUnit.Unspecified, null, null,
            TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, TextStyle.Default,
            composer, 1597440, 0, 262058
          )
          // The secondary line appears only for a positive count, using a 17.sp line height under
          // the 11.sp text. Its replace groups keep the structure stable when the count moves
          // across zero.
          if (value > 0) {
            composer.startReplaceGroup(-1871584231)
            Text(
              "\u4f7f\u7528\u4e00\u5f20\u540e\uff0c\u672c\u5468\u671f\u7528\u91cf\u7acb\u5373\u6062\u590d\u81f3 100%\uff0c\u539f\u91cd\u7f6e\u65f6\u95f4\u4e0d\u53d8\u3002",
              Modifier, memberSecondaryTextColor(), null, 11.sp, null, null, null, TextUnit.Unspecified, null, null,
              17.sp, TextOverflow.Clip, false, 0, 0, null, TextStyle.Default,
              composer, 24582, 48, 260074
            )
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(-1871267101)
            composer.endReplaceGroup()
          }
          if (androidx.compose.foundation.internal.a_2.y(composer)) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Body of the coupon card created in slot 22, showing the count above a fixed label.
      23 -> {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(94508506, changed, -1, "com.bravador.ai.ui.screens.member.MemberCouponContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MemberScreens.kt:906)")
          }
          // A fixed 104.dp width keeps the card the same size whether the count has one digit or
          // several.
          val columnModifier = Modifier.width(104.dp).padding(vertical = 13.dp)
          val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
          val keyHash = composer.compositeKeyHashCode
          val keyHashInt = (keyHash xor (keyHash ushr 32)).toInt()
          val localMap = composer.currentCompositionLocalMap
          val materialized = composer.materializeModifier(columnModifier)
          val constructor = ComposeUiNode.Constructor
          if (composer.applier !is Applier<*>) {
            invalidApplier()
          }
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, columnPolicy, composer, localMap)
          Updater<ComposeUiNode>(composer).set(materialized, androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, keyHashInt, composer))
          // The count is printed as its decimal string, so 3 shows "3" and 0 shows "0", in large
          // semibold text.
          Text(
            value.toString(), Modifier, themedColor("#4F4F54", "#D1D1D6"), null, 28.sp, null, FontWeight.SemiBold, null,
            TextUnit.Unspecified, null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, TextStyle.Default,
            composer, 1597440, 0, 262058
          )
          // The label under the count uses the same color pair as the number but smaller,
          // regular-weight text.
          Text(
            "\u5f20\u53ef\u7528", Modifier, themedColor("#4F4F54", "#D1D1D6"), null, 10.sp, null, null, null,
            TextUnit.Unspecified, null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, TextStyle.Default,
            composer, 24582, 0, 262122
          )
          // Closes the column node opened for this card body.
          composer.endNode()
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Slots 24 and 25 both call ShoppingDetailSystemBars with the same flags.
      24 -> ShoppingDetailSystemBars(composer, updateChangedFlags(value or 1))
      25 -> ShoppingDetailSystemBars(composer, updateChangedFlags(value or 1))
      26 -> WalletScreen(composer, updateChangedFlags(value or 1))
      27 -> WalletScreenContent(composer, updateChangedFlags(value or 1))
      // Slot 28 and every slot outside 0 to 28, including negative ones, call WalletSystemBars.
      28 -> WalletSystemBars(composer, updateChangedFlags(value or 1))
      else -> WalletSystemBars(composer, updateChangedFlags(value or 1))
    }
  }

}
