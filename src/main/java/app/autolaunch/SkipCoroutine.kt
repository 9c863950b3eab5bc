package app.autolaunch

// Reports a skipped alert to the server; throws if the request failed.
internal suspend fun skipCoroutine(wallet: String, item: Item): Any? {
    // getOrThrow turns a failed request into an exception for the caller.
    GameApi.sendAutoLaunchAction(wallet, item.id, "skip") { null }.getOrThrow()
    return null
}
