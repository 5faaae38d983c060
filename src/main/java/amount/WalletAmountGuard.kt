package amount

/**
 * Ties the wallet's amount draft to the withdrawal it was submitted with (WalletStore): [version] changes with
 * every edit of the draft, and [source] is the request number the current draft went out with (none after an edit).
 * The draft is cleared only when that request succeeds.
 */
class WalletAmountGuard {
    var version: Int = 0
    var source: String? = null
}
