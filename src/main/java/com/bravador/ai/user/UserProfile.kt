/*
 * Profile snapshot in which only the user id and avatar URL may be null.
 */
package com.bravador.ai.user

data class UserProfile(
    val userId: String?,
    val displayName: String,
    val secretMobile: String,
    val avatarUrl: String?,
    val avatarFileName: String,
    val isStudent: Boolean,
)
