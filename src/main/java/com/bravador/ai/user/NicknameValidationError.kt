package com.bravador.ai.user

/**
 * Why a nickname is refused (UserInputUtils.validateNickname): blank, a forbidden character, or
 * outside 2-20 characters.
 */
enum class NicknameValidationError {
    Empty,
    Invalid,
    Length,
}
