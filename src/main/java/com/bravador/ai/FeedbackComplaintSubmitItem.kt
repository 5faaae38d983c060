/*
 * Renders the full-width submit button for the feedback complaint list item. invoke treats a send
 * as in progress if either the shared isSubmittingState or the isSubmitting parameter says so, and
 * it enables the button only when nothing is sending and the feedback text has visible content.
 * The click goes to a FeedbackSubmitAction built from the same MutableState holders the screen
 * uses, so the action reads and updates the form state the surrounding UI observes.
 * ScreenContentLambda draws the button's content from isSubmittingState.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bravador.ai.feedback.FeedbackApi
import com.bravador.ai.feedback.FeedbackContactType
import com.bravador.ai.feedback.FeedbackEntryMode
import kotlinx.coroutines.CoroutineScope

class FeedbackComplaintSubmitItem(
    private val context: Context,
    private val feedbackText: MutableState<String>,
    private val categoryState: MutableState<List<FeedbackImageAttachment>>,
    private val detailState: MutableState<Boolean>,
    private val contactState: MutableState<String>,
    private val attachmentState: MutableState<FeedbackContactType>,
    private val isSubmittingState: MutableState<Boolean>,
    private val tipState: MutableState<String?>,
    private val feedbackSender: FeedbackApi,
    private val entryMode: FeedbackEntryMode?,
    private val source: String,
    private val scope: CoroutineScope,
    private val onSubmit: () -> Unit,
    private val isSubmitting: Boolean,
) {

    @Composable
    fun invoke(itemScope: LazyItemScope) {
        // Either source marks a send in progress: with isSubmittingState false and isSubmitting
        // true, sending is still true and the button stays disabled.
        val sending = isSubmittingState.value || isSubmitting
        // Input made only of whitespace, such as "   ", trims to empty and leaves the button
        // disabled.
        val canSubmit = !sending && feedbackText.value.trim().isNotBlank()

        // The enabled colors are fixed, while each disabled color is chosen by
        // ThemeColors.themedColor from a pair of color strings.
        val redColors = ButtonDefaults.buttonColors(
            containerColor = Color.Black,
            contentColor = Color.White,
            disabledContainerColor = ThemeColors.themedColor("#EFEFF0", "#474747"),
            disabledContentColor = ThemeColors.themedColor("#8A8A8E", "#98989F")
        )

        val shape = RoundedCornerShape(26.dp)
        val alignment = Modifier
            .fillMaxWidth()
            .height(48.dp)

        // The action object is cached across recompositions and is rebuilt only when one of these
        // keys changes, so the Button gets the same click handler between frames.
        val submitHandler = remember(
            feedbackText,
            context,
            isSubmitting,
            scope,
            feedbackSender,
            source,
            entryMode,
            categoryState,
            detailState,
            contactState,
            attachmentState,
            onSubmit
        ) {
            FeedbackSubmitAction(
                context,
                isSubmittingState,
                feedbackText,
                categoryState,
                detailState,
                contactState,
                attachmentState,
                tipState,
                feedbackSender,
                entryMode!!,
                source,
                scope,
                onSubmit,
                isSubmitting
            )
        }

        // submitHandler is passed straight to onClick, so FeedbackSubmitAction itself acts as the
        // () -> Unit click callback.
        Button(
            onClick = submitHandler,
            modifier = alignment,
            enabled = canSubmit,
            shape = shape,
            colors = redColors,
            content = {
                ScreenContentLambda(isSubmittingState, 4).invoke(this, currentComposer, 0)
            }
        )
    }
}
