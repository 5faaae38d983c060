/*
 * Supplies the trailing content of a browser settings header row, picked by the current settings
 * page. On the bookmark editor page it resolves the id held in searchQuery through
 * searchRepository and hands the result, with whether it may be selected, to a menu button whose
 * items come from SkillsComposableLambda. On the history page it shows either a finish button
 * while editing or a menu built by AzureOpenAiModelsLambda, which receives the same shared states.
 * Every other page gets a fixed-width spacer. Expansion flags, editing mode and the pending action
 * are caller-owned MutableStates, so writes here and in the nested lambdas recompose every reader.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.skills.SkillsComposableLambda
import com.bravador.ai.themedColor
import navigation.ComposableContent

/**
 * All UI state comes in as MutableStates owned by the caller; isExpanded drives the bookmark menu,
 * while isToggleOn serves as the expanded flag of the history menu.
 */
internal class HomeWebBrowserSettingsHeaderLambda(
    private val isEditing: MutableState<Boolean>,
    private val pendingAction: MutableState<HomeWebBrowserSidePanelAction?>,
    private val isToggleOn: MutableState<Boolean>,
    private val isSwitchEnabled: Boolean,
    private val searchRepository: HomeWebBrowserTabResourceActions,
    private val isExpanded: MutableState<Boolean>,
    private val currentPage: MutableState<AndroidBrowserSettingsPage>,
    private val selectedItem: MutableState<HomeWebBrowserTabResourceItem?>,
    private val searchQuery: MutableState<String>,
    private val itemsState: MutableState<List<HomeWebBrowserTabResourceItem>>,
    private val filterState: MutableState<Int>,
    private val sortState: MutableState<Int>,
    private val selectionState: MutableState<String?>,
    private val onAction: (HomeWebBrowserSidePanelAction) -> Unit,
) : ComposableContent {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading currentPage.value here subscribes this content to page changes, so switching
        // page recomposes the header.
        when (currentPage.value) {
            // Fills the trailing slot with a fixed 40 dp gap instead of a button.
            AndroidBrowserSettingsPage.BRAVADOR_EXTENSIONS -> { Spacer(modifier = Modifier.width(40.dp)) }

            AndroidBrowserSettingsPage.BOOKMARK_EDITOR -> {
                // On this page searchQuery holds an item id rather than search text, and it is
                // looked up again on every recomposition.
                val selectedId = searchQuery.value
                val targetFolder = searchRepository.findById(selectedId)
                // Only a found, non-permanent folder is selectable: an unknown id gives null and
                // false, and a permanent folder gives the folder but still false.
                val canSelectFolder = targetFolder != null && !targetFolder.isPermanentFolder

                // The menu closes once any item is picked because closeOnItemSelected is true, and
                // isSwitchEnabled disables the whole button.
                HomeWebBrowserSettingsIconMenuButton(
                    expanded = isExpanded.value,
                    onExpandedChange = { isExpanded.value = it },
                    enabled = isSwitchEnabled,
                    closeOnItemSelected = true,
                    menuModifier = Modifier.width(196.dp),
                    content = SkillsComposableLambda(
                        isExpanded,
                        itemsState,
                        filterState,
                        sortState,
                        searchQuery,
                        selectionState,
                        canSelectFolder,
                        targetFolder,
                        searchRepository,
                        onAction,
                    ),
                )
            }

            AndroidBrowserSettingsPage.HISTORY -> {
                // Editing mode replaces the menu with a finish button, so the menu is not
                // reachable while editing.
                if (isEditing.value) {
                    // An 80 by 44 dp pill, with a corner radius of half its height, exposed to
                    // accessibility as a button; tapping it leaves editing mode and clears
                    // pendingAction so nothing queued during editing stays pending.
                    Box(
                        modifier = Modifier
                            .width(80.dp)
                            .height(44.dp)
                            .clip(RoundedCornerShape(22.dp))
                            .background(themedColor("#007AFF", "#007AFF"))
                            .clickable(
                                role = Role.Button,
                                onClick = { isEditing.value = false; pendingAction.value = null },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // White semibold label reading 完成 ("Done").
                        Text("完成", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    }
                } else {
                    // Outside editing, isToggleOn is the menu's expanded flag; the content
                    // receives isEditing, currentPage, pendingAction and the other shared states,
                    // so its writes to them drive this header's next recomposition.
                    HomeWebBrowserSettingsIconMenuButton(
                        expanded = isToggleOn.value,
                        onExpandedChange = { isToggleOn.value = it },
                        enabled = isSwitchEnabled,
                        closeOnItemSelected = true,
                        menuModifier = Modifier.width(176.dp),
                        6,
                        content = AzureOpenAiModelsLambda(
                            isToggleOn = isToggleOn,
                            isEditing = isEditing,
                            currentPage = currentPage,
                            selectedItem = selectedItem,
                            isExpanded = isExpanded,
                            pendingAction = pendingAction,
                            searchQuery = searchQuery,
                        ),
                    )
                }
            }

            else -> { Spacer(modifier = Modifier.width(40.dp)) }
        }
    }
}
