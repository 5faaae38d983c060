/*
 * Renders a skill detail screen inside a scaffold's inner padding: a scrollable list whose items
 * come from a remembered MultiChatLazyLambda, then a footer built by sharedSkillDetailFooter. The
 * footer's secondary label and enabled flag come straight from the SkillDetailFooterPolicy, while
 * its primary label depends on whether the skill is installed and active. The primary click
 * handler is a remembered ChatSkillsClickAction that receives isActive, onConfirm and
 * expandedState, and onDismiss goes to the footer unchanged.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.multichat.MultiChatLazyLambda

class ChatSkillDetailContent(
    val palette: ChatSkillsPalette,
    val detail: ChatSkillDetail,
    val skillId: String,
    val callbacks: SkillManagementApi,
    val keyword: String,
    val primaryTab: ChatSkillsPrimaryTab,
    val label: String,
    val status: SkillDetailFooterPolicy,
    val isInstalled: Boolean,
    val isActive: Boolean,
    val isDisabled: Boolean,
    val isEditable: Boolean,
    val expandedState: MutableState<Set<String?>>,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The column fills the screen inside the scaffold padding and paints the palette
        // background behind both the list and the footer.
        Column(modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(color = palette.backgroundColor)) {
            // The list content is rebuilt only when one of these seven inputs changes, so fields
            // such as isInstalled or isActive never rebuild it.
            val listContent = remember(detail, skillId, callbacks, palette, keyword, primaryTab, label) {
                MultiChatLazyLambda(keyword, detail, primaryTab, label, skillId, callbacks, palette, 1)
            }
            // weight(1f) gives the list all the height the footer leaves, so the footer stays at
            // the bottom while the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    start = 20.dp,
                    top = 10.dp,
                    end = 20.dp,
                    bottom = 24.dp
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = listContent
            )
            val secondaryLabel: String = status.secondaryLabel
            val secondaryEnabled: Boolean = status.secondaryEnabled
            // Installed skills get one of two fixed labels chosen by isActive, and uninstalled
            // skills use the policy's primary label.
            val primaryLabel = if (isInstalled) (if (isActive) "使用" else "添加并使用") else status.primaryLabel
            val notInstalled = !isInstalled
            // Keyed on isActive, expandedState and onConfirm, so the footer keeps the same handler
            // instance until one of them changes.
            val onPrimaryClick = remember(isActive, expandedState, onConfirm) {
                ChatSkillsClickAction(isActive, onConfirm, expandedState, 2)
            }
            sharedSkillDetailFooter(
                secondaryLabel,
                secondaryEnabled,
                primaryLabel,
                false,
                notInstalled,
                isDisabled,
                isEditable,
                false,
                onPrimaryClick,
                onDismiss
            )
        }
    }
}
