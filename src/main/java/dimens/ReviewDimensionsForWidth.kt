package dimens

import com.bravador.ai.review.ReviewDimensions

/** The rating dialog's sizes: narrow screens (under 360dp) get the tighter set, so the card keeps off the edges. */
fun reviewDimensions(screenWidthDp: Int): ReviewDimensions =
    if (screenWidthDp < 360) {
        ReviewDimensions(16, 20, 40, 24, 12, 20, 24, 24, 48)
    } else {
        ReviewDimensions(24, 28, 48, 28, 16, 24, 28, 28, 56)
    }
