/*
 * Provides one composable lambda with two modes, chosen by which public constructor built it. Kind
 * 0 draws one clickable row for each feedback contact method and marks the selected one. Kind 1
 * draws the recommended cities section of the shopping feed. The private primary constructor
 * stores all inputs as Any and fixes the kind, so the casts in invoke match the types each public
 * constructor accepts. The scope argument of invoke is not read.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bravador.ai.ui.screens.shopping.CityRows
import com.bravador.ai.ui.screens.shopping.CitySectionTitle
import com.bravador.ai.ui.screens.shopping.ShoppingFeedCityLambda

/**
 * Kind 0: contact method entries of the feedback dropdown menu.
 * Otherwise: the recommended cities item of the shopping feed.
 */
internal class SettingsComposableLambda private constructor(
    private val kind: Int,
    private val textColor: Color,
    private val dataValue: Any,
    private val secondValue: Any,
    private val onChange: Function1<*, Unit>
) : @Composable (Any) -> Unit {

    /**
     * Feedback mode: the selected method and the menu's expanded flag are shared mutable states,
     * so a click can update them and the menu redraws.
     */
    constructor(
        textColor: Color,
        dataValue: MutableState<FeedbackContactMethod>,
        secondValue: MutableState<Boolean>,
        onChange: (FeedbackContactMethod) -> Unit
    ) : this(0, textColor, dataValue, secondValue, onChange)

    /**
     * City mode: a plain city list and the selected city name, with a callback receiving the
     * chosen name.
     */
    constructor(
        dataValue: List<String>,
        secondValue: String,
        textColor: Color,
        onChange: (String) -> Unit
    ) : this(1, textColor, dataValue, secondValue, onChange)

    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val selected = dataValue as MutableState<FeedbackContactMethod>
                @Suppress("UNCHECKED_CAST")
                val expanded = secondValue as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val onMethodSelected = onChange as (FeedbackContactMethod) -> Unit

                // Rows follow the order of the enum entries. The remember calls inside the loop
                // are matched by position, so each row keeps its own interaction source.
                FeedbackContactMethod.entries.forEach { method ->
                    val interactionSource = remember { MutableInteractionSource() }
                    // The click handler is rebuilt only when the method or callback changes. It
                    // captures the selected and expanded states from the composition that built
                    // it.
                    val onClick = remember(method, onMethodSelected) {
                        FeedbackContactMethodClick(method, onMethodSelected, selected, expanded)
                    }
                    // Indication is null, so a press shows no ripple; the row is 160dp wide and at
                    // least 48dp tall.
                    Row(
                        modifier = Modifier
                            .width(160.dp)
                            .heightIn(min = 48.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onClick
                            )
                            .padding(horizontal = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The fixed 24dp slot is kept even when it is empty, so every label starts
                        // at the same x position whether or not its row is checked.
                        Box(
                            modifier = Modifier
                                .width(24.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The check mark compares each entry with the current value of the
                            // shared selection state, so only the matching row shows it.
                            if (method == selected.value) {
                                FeedbackSelectionCheck(
                                    textColor,
                                    Modifier.size(12.dp)
                                )
                            }
                        }

                        // The label uses the shared feedback text style at 17 size, 22 line height
                        // and 4 spacing, in the passed text color.
                        Text(
                            text = method.label,
                            color = textColor,
                            style = SettingsFeedbackStyle.createDefaultTextStyle(
                                fontSize = 17,
                                lineHeight = 22,
                                spacingDp = 4
                            )
                        )
                    }
                }
            }
            else -> {
                // These casts hold because the city constructor is the only one that sets a kind
                // other than 0.
                @Suppress("UNCHECKED_CAST")
                val cities = dataValue as List<String>
                val selectedCity = secondValue as String
                @Suppress("UNCHECKED_CAST")
                val onCitySelected = onChange as (String) -> Unit
                CitySectionTitle("推荐城市")
                // ShoppingFeedCityLambda gets the color, the selected city and the callback;
                // CityRows also receives 2 along with the list.
                CityRows(cities, 2, ShoppingFeedCityLambda(textColor, selectedCity, onCitySelected))
                // A 16dp gap ends the section below the city rows.
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
