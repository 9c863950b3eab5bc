/*
 * Splits mint like "abc:base" into address abc and chain base (solana when there is no colon),
 * then stores websites and socials if the lookup returns any.
 */
package app.trade2

private suspend fun CoinViewModel.fetchSocials() {
    val chain = if (mint.contains(":")) mint.substringAfter(":") else "solana"
    val address = mint.substringBefore(":")
    val socialInfo = repository.socials(chain, address)
    if (socialInfo != null) {
        updateState { it.copy(websites = socialInfo.first, socials = socialInfo.second) }
    }
}
