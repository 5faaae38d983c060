/*
 * Lays out the SMS login screen as a top spacer, then a horizontally inset column holding the
 * form, agreement and invitation slots, then a bottom spacer. The same content lambda goes into
 * one of two full-size columns: a plain one while imeAnimating is true, or one scrolled by
 * scrollState otherwise. Callers supply every size and the scroll state, so the layout keeps no
 * state of its own.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun SmsLoginLayout(
    contentControlsHorizontalInset: Dp,
    contentControlsPinnedBottom: Dp,
    topSpacerHeight: Dp,
    scrollState: ScrollState,
    imeAnimating: Boolean,
    form: @Composable () -> Unit,
    agreement: @Composable () -> Unit,
    bottomInvitationSection: @Composable () -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Content is built once so both branches show identical children and differ only in the
        // scroll modifier.
        val content = @Composable {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = contentControlsHorizontalInset),
                contentAlignment = Alignment.Center,
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    form()
                    agreement()
                    bottomInvitationSection()
                }
            }
            // The bottom spacer follows the inset box, so the pinned-bottom gap adds to the
            // scrollable height below the last slot.
            Spacer(modifier = Modifier.height(contentControlsPinnedBottom))
        }

        // While the keyboard animates, lay out without scrolling
        if (imeAnimating) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Spacer(modifier = Modifier.height(topSpacerHeight))
                content()
            }
            // Returning here leaves the BoxWithConstraints lambda so the scrolling column below is
            // not also composed.
            return@BoxWithConstraints
        }

        // Because scrollState comes from the caller, it outlives the non-scrolling branch and is
        // attached again here once imeAnimating turns false.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(topSpacerHeight))
            content()
        }
    }
}
