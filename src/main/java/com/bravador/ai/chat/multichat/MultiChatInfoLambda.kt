/*
 * Renders the model settings section of the multi-chat info screen: a header label above a card
 * holding one selectable row per model name. Each name is resolved against the group's model
 * options, and every row shares the same selection state.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.themedColor

@Composable
private fun MultiChatInfoMainContent(
    modelNames: List<String>,
    modelGroupId: String,
    modelOptions: List<ChatModel>,
    selectionState: MultiChatModelProfileStore,
    onSelectModel: (String) -> Unit,
) {
    // The header and the card sit in a single lazy item, so they are composed together as one
    // block rather than row by row.
    LazyColumn {
        item {
            Text(
                text = "模型设置",
                modifier = Modifier.padding(
                    top = 6.dp,
                    bottom = 8.dp,
                ),
                color = themedColor(lightHex = "#8A90A0", darkHex = "#8D8D8D"),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
            )
            MultiChatInfoCard(
                content = {
                    modelNames.forEachIndexed { index, modelName ->
                        val model = findMatchingModel(modelName, modelGroupId, modelOptions)
                        MultiChatModelRow(
                            model = model,
                            selectionState = selectionState,
                            onSelect = { onSelectModel(modelName) },
                        )
                        // Dividers go only between rows. With three names, indices 0 and 1 get one
                        // and index 2 does not. An empty list draws an empty card.
                        if (index < modelNames.lastIndex) {
                            MultiChatInfoDivider(startIndent = 68.dp, alpha = 0.55f)
                        }
                    }
                },
            )
        }
    }
}
