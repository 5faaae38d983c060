/*
 * Renders a header and a vertical list of tappable page-question suggestions, each shown as a
 * rounded pill. The raw strings first go through ChatWebContextSuggestions.buildSuggestions. Each
 * resulting item's text is both what the pill shows and what is handed to onSuggestionClick. Taps
 * are caught by an outer box while the ripple is drawn on the inner pill, and one interaction
 * source per item joins the two.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

/** The page-question suggestions as the question sheet lays them out (ChatWebContextStartPanel's question layout). */
internal object ChatPageSuggestions {
    /**
     * The caller's modifier is applied first on the outer column, before full width and bottom
     * padding; when enabled is false no suggestion reacts to taps.
     */
    @Composable
    fun ChatPageQuestionSuggestions(
        suggestions: List<String>,
        enabled: Boolean,
        onSuggestionClick: (String) -> Unit,
        modifier: Modifier,
    ) {
        // Each built item has a text property, and this built list, not the raw suggestions, is
        // what gets laid out.
        val visibleSuggestions = ChatWebContextSuggestions.buildSuggestions(suggestions)
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The offset nudges the header 6dp upward; its color comes from themedColor with two
            // hex values.
            Text(
                text = "🌟 可以基于当前网页",
                modifier = Modifier
                    .offset(x = 0.dp, y = (-6).dp)
                    .padding(bottom = 8.dp),
                color = themedColor("#202124", "#FFFFFF"),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Pills stack left-aligned with 4dp between them, each only as wide as its text plus
            // padding.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Remembering one interaction source per item keeps its press state across
                // recompositions.
                visibleSuggestions.forEach { suggestion ->
                    val interactionSource = remember { MutableInteractionSource() }
                    // The outer box is the touch target, at least 48dp tall, with its own
                    // indication off so no highlight covers the area around the pill.
                    Box(
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = enabled,
                                role = Role.Button,
                                onClick = { onSuggestionClick(suggestion.text) }
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Clipping comes before background and ripple so both stay inside the 20dp
                        // corners; the ripple follows the outer box's interaction source. The 64dp
                        // end padding leaves empty room right of the text.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(
                                    themedColor(
                                        "#FFFFFF",
                                        "#242424"
                                    )
                                )
                                .indication(interactionSource, ripple())
                                .heightIn(min = 40.dp)
                                .padding(start = 16.dp, end = 64.dp, top = 4.dp, bottom = 4.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Long suggestions wrap to two lines and then end in an ellipsis.
                            Text(
                                text = suggestion.text,
                                color = themedColor(
                                    "#202124",
                                    "#FFFFFF"
                                ),
                                fontSize = 15.sp,
                                fontWeight = FontWeight(400),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }
        }
    }
}
