/*
 * Holds one of three sets of captured values and renders the matching Compose UI when invoked.
 * Each constructor fixes caseIndex and fills all eight capture slots plus isSelected and onAction,
 * so what a slot holds depends on which constructor ran. invoke switches on caseIndex and casts
 * the slots back to the types that constructor stored. It builds a list column with a bottom
 * button (0), up to three floating menu items (1), or a titled list card (2).
 */
package com.bravador.ai.chat.skills

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.rendering.ui.ChatRenderLambda
import com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsListCard
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSection
import com.bravador.ai.home.webbrowser.TabItemIndex
import com.bravador.ai.home.webbrowser.WebBrowserActionLambda
import com.bravador.ai.home.webbrowser.WebBrowserHistoryContentLambda
import com.bravador.ai.home.webbrowser.WebBrowserMenuActionLambda
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import menu.FloatingMenuDivider
import menu.FloatingMenuItem

/**
 * Shared content for three screens, chosen by [caseIndex]: the prompt variables screen (0),
 * the folder actions of the settings icon menu (1) and a section of the history page (2).
 */
class SkillsComposableLambda {

    /**
     * Selects the branch in invoke; the constructors set it only to 0, 1 or 2, and as a val it
     * never changes afterwards.
     */
    val caseIndex: Int

    /**
     * The capture slots are untyped and their runtime types differ per constructor; invoke casts
     * them, so a slot holding the wrong type fails with ClassCastException only when the UI
     * composes.
     */
    val firstCapture: Any?
    val secondCapture: Any?
    val thirdCapture: Any?

    val fourthCapture: Any?

    val fifthCapture: Any?

    val sixthCapture: Any?

    val seventhCapture: Any?

    val eighthCapture: Any?

    val isSelected: Boolean
    /**
     * A one-argument callback in every case: the back handler in case 0, and the callback
     * forwarded to the delete action or the history content in cases 1 and 2.
     */
    val onAction: Function1<*, *>

    /**
     * Case 1: six MutableState values, a flag that shows the rename and delete items, the bookmark
     * item given to the rename action and the tab index given to the delete action.
     */
    constructor(
        firstCapture: MutableState<*>,
        secondCapture: MutableState<*>,
        thirdCapture: MutableState<*>,
        fourthCapture: MutableState<*>,
        fifthCapture: MutableState<*>,
        sixthCapture: MutableState<*>,
        isSelected: Boolean,
        seventhCapture: HomeWebBrowserBookmarkItem,
        eighthCapture: TabItemIndex,
        onAction: Function1<*, *>
    ) {
        this.caseIndex = 1
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
        this.thirdCapture = thirdCapture
        this.fourthCapture = fourthCapture
        this.fifthCapture = fifthCapture
        this.sixthCapture = sixthCapture
        this.isSelected = isSelected
        this.seventhCapture = seventhCapture
        this.eighthCapture = eighthCapture
        this.onAction = onAction
    }

    /**
     * Case 0, the prompt variables screen; parameters land in slots out of order (title in
     * thirdCapture, items in fifthCapture), and invoke reads the same slots back.
     */
    constructor(
        colors: ChatSkillsColors,
        text: String,
        items: List<*>,
        values: Map<*, *>,
        onItemClick: Function2<*, *, *>,
        title: String,
        onBack: Function1<*, *>,
        label: String,
        enabled: Boolean,
        onClick: () -> Unit
    ) {
        this.caseIndex = 0
        this.firstCapture = colors
        this.secondCapture = text
        this.fifthCapture = items
        this.sixthCapture = values
        this.seventhCapture = onItemClick
        this.thirdCapture = title
        this.onAction = onBack
        this.fourthCapture = label
        // The enabled flag is kept in isSelected, which drives both the button's clickability and
        // its color.
        this.isSelected = enabled
        this.eighthCapture = onClick
    }

    /**
     * Case 2, a history page section: isFolder is stored in isSelected and forwarded unchanged to
     * the history content with the lists, callbacks, clipboard and Context.
     */
    constructor(
        label: String,
        items: List<*>,
        isFolder: Boolean,
        firstCapture: List<*>,
        onAction: Function1<*, *>,
        thirdCapture: Function1<*, *>,
        fourthCapture: MutableState<*>,
        sixthCapture: Function1<*, *>,
        seventhCapture: ClipboardManager,
        eighthCapture: Context
    ) {
        this.caseIndex = 2
        this.secondCapture = label
        this.fifthCapture = items
        this.isSelected = isFolder
        this.firstCapture = firstCapture
        this.onAction = onAction
        this.thirdCapture = thirdCapture
        this.fourthCapture = fourthCapture
        this.sixthCapture = sixthCapture
        this.seventhCapture = seventhCapture
        this.eighthCapture = eighthCapture
    }

    /**
     * The argument o must be PaddingValues in case 0 and is ignored in cases 1 and 2.
     */
    @Composable
    operator fun invoke(o: Any?) {
        when (caseIndex) {
            0 -> {
                val scaffoldPadding: PaddingValues = o as PaddingValues
                val colors = firstCapture as ChatSkillsColors
                val text = secondCapture as String
                val items = fifthCapture as List<*>
                val values = sixthCapture as Map<*, *>
                val onItemClick = seventhCapture as Function2<*, *, *>
                val title = thirdCapture as String
                val label = fourthCapture as String
                @Suppress("UNCHECKED_CAST")
                val onClick = eighthCapture as () -> Unit

                // Modifier order matters: scaffold padding comes before background, so the
                // background starts inside that padding, while the 20 dp horizontal padding comes
                // after, so the background also fills those side gutters.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(scaffoldPadding)
                        .background(colors.background)
                        .padding(horizontal = 20.dp)
                ) {
                    // weight(1f) gives the list all height left over after the button, keeping the
                    // button at the bottom of the column.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentPadding = PaddingValues(top = 8.dp, bottom = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                        content = remember(text, colors, items, values, onItemClick, title, onAction, label) {
                            // remember reuses the same list content lambda across recompositions
                            // until one of the eight keys changes, so the LazyColumn is not handed
                            // a new content object on every pass.
                            ChatSkillsListContent(items, label, text, colors, values, onItemClick, title, onAction)
                        },
                    )
                    // The slot is taller than the button: with a zero navigation bar inset it is 0
                    // + 12 + 12 + 50 = 74 dp, and the rounded 50 dp surface sits inside the
                    // padding.
                    Surface(
                        onClick = onClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(vertical = 12.dp)
                            .height(50.dp),
                        enabled = isSelected,
                        shape = RoundedCornerShape(14.dp),
                        color = if (isSelected) colors.buttonEnabled else colors.buttonDisabled,
                    ) {
                        // Builds the button content from the enabled flag and colors and invokes
                        // it at once inside the Surface's content slot.
                        ChatSkillsContentLambda(isSelected, colors, 0)()
                    }
                }
            }

            // Case 1 emits items straight into the caller's menu scope; the create folder item is
            // always shown.
            1 -> {
                FloatingMenuItem(
                    title = "新建文件夹",
                    iconKind = BravadorFloatingMenuIconKind.FolderPlus,
                    onClick = remember(firstCapture, secondCapture, thirdCapture, fourthCapture, fifthCapture, sixthCapture) {
                        // Keyed on the six states so the click handler instance is kept until one
                        // changes; fifthCapture is passed before fourthCapture here and in the
                        // rename action, so keep both call sites in step.
                        ChatRenderLambda(
                            firstCapture as MutableState<*>,
                            secondCapture as MutableState<*>,
                            thirdCapture as MutableState<*>,
                            fifthCapture as MutableState<*>,
                            fourthCapture as MutableState<*>,
                            sixthCapture as MutableState<*>,
                            2,
                        )
                    },
                )
                // Rename and delete, each preceded by a divider, appear only when the case 1 flag
                // is true.
                if (isSelected) {
                    FloatingMenuDivider()
                    FloatingMenuItem(
                        title = "重命名",
                        iconKind = BravadorFloatingMenuIconKind.Edit,
                        onClick = remember(
                            firstCapture,
                            secondCapture,
                            thirdCapture,
                            fourthCapture,
                            fifthCapture,
                            sixthCapture,
                            seventhCapture,
                        ) {
                            // The bookmark item in seventhCapture is among the keys, so the rename
                            // handler is rebuilt for a different item.
                            WebBrowserActionLambda(
                                seventhCapture as HomeWebBrowserBookmarkItem,
                                firstCapture as MutableState<*>,
                                secondCapture as MutableState<*>,
                                thirdCapture as MutableState<*>,
                                fifthCapture as MutableState<*>,
                                fourthCapture as MutableState<*>,
                                sixthCapture as MutableState<*>,
                                0,
                            )
                        },
                    )
                    FloatingMenuDivider()
                    FloatingMenuItem(
                        title = "删除文件夹",
                        iconKind = BravadorFloatingMenuIconKind.Delete,
                        onClick = remember(eighthCapture, fifthCapture, firstCapture, onAction) {
                            // Keyed only on the values it uses: the tab index, the fifth and first
                            // states and onAction.
                            WebBrowserMenuActionLambda(
                                eighthCapture as TabItemIndex,
                                onAction,
                                fifthCapture as MutableState<*>,
                                firstCapture as MutableState<*>,
                                1,
                            )
                        },
                        destructive = true,
                    )
                }
            }

            else -> {
                // Reached by case 2: the section label, a 9 dp gap, then the items inside a list
                // card.
                HomeWebBrowserSettingsSection(secondCapture as String)
                Spacer(modifier = Modifier.height(9.dp))
                HomeWebBrowserSettingsListCard(fifthCapture as List<*>) {
                    // Unlike cases 0 and 1, this content lambda is not remembered; a new instance
                    // is created and invoked on each recomposition of the card body.
                    WebBrowserHistoryContentLambda(
                        isSelected,
                        firstCapture as List<*>,
                        onAction,
                        thirdCapture as Function1<*, *>,
                        fourthCapture as MutableState<*>,
                        sixthCapture as Function1<*, *>,
                        seventhCapture as ClipboardManager,
                        eighthCapture as Context,
                    )()
                }
            }
        }
    }
}
