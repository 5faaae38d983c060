package com.bravador.ai.review

/** The rating dialog's sizes in dp (written from AppReviewDialog's reads; [dimens.reviewDimensions] picks them by width). */
data class ReviewDimensions(
    val dialogInset: Int,
    val contentHorizontalPadding: Int,
    val contentTopPadding: Int,
    val contentBottomPadding: Int,
    val titleSpacing: Int,
    val messageSpacing: Int,
    val starsSpacing: Int,
    val laurelWidth: Int,
    val laurelHeight: Int,
)
