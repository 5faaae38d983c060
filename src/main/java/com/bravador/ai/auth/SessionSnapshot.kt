/*
 * Holds one immutable snapshot of a session: user id, two tokens and a login flag, with equality,
 * hash and text all built from those four values.
 */
package com.bravador.ai.auth

data class SessionSnapshot(
    val userId: String,
    private val accessToken: String,
    val syncAccessToken: String,
    val isLoggedIn: Boolean,
) {
    /**
     * The constructor property is private, so other code reads the access token only through this
     * getter; the generated equals and copy still include it.
     */
    fun getAccessToken(): String = accessToken

    // hashCode and toString list isLoggedIn first.
    override fun hashCode(): Int {
        var result = isLoggedIn.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + syncAccessToken.hashCode()
        return result
    }

    override fun toString(): String =
        "SessionSnapshot(isLoggedIn=$isLoggedIn, userId=$userId, accessToken=$accessToken, syncAccessToken=$syncAccessToken)"
}
