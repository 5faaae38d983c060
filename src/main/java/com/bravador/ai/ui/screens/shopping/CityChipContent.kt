/*
 * Draws one tappable city chip for the city index: a 34 dp box whose click runs a CityScrollAction
 * built from the list state, focus manager, coroutine scope and grouped city data held in the
 * constructor, with the city name centred on a circular background inside. The class is itself a
 * composable function of (city, modifier), so one instance can be passed wherever a chip renderer
 * is expected and invoked once per city.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.testTagConcat
import com.bravador.ai.shopping.ShoppingFeedCity
import kotlinx.coroutines.CoroutineScope

internal class CityChipContent(
    private val background: Color,
    private val listState: LazyListState,
    private val focusManager: FocusManager,
    // The letter groups (title, cities) and the top items above them, as CityScrollAction counts them.
    private val cityList: List<Pair<Any?, List<*>>>,
    private val indexList: List<*>,
    private val scope: CoroutineScope,
) : @Composable (ShoppingFeedCity, Modifier) -> Unit {
        @Composable
        override operator fun invoke(city: ShoppingFeedCity, modifier: Modifier) {
            Box(
                modifier =
                    testTagConcat(
                        modifier.height(34.dp).plainFeedback(
                            onClick = remember(focusManager, cityList, indexList, scope, city, listState) {
                        CityScrollAction(
                            focusManager = focusManager,
                            cityGroups = cityList,
                            topItems = indexList,
                            scope = scope,
                            city = city,
                            listState = listState,
                        )
                    }),
                    "feed.city.index.",
                    city.id),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = city.name,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(34.dp)
                            .clip(CircleShape)
                            .background(background)
                            .wrapContentHeight(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
