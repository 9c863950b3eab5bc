package app.autolaunch

import android.content.Context

// Reports the launch to the server, then opens the site's launch page for this alert.
internal suspend fun launchAction(wallet: String, item: Item, context: Context): String {
    GameApi.sendAutoLaunchAction(wallet, item.id, "launch", ::launchFetch).getOrThrow()
    // Runs only if the server accepted the launch; the id is URL-encoded for the query.
    openLink(context, "${GameApi.getSiteUrl()}/launch?al=${GameApi.urlEncode(item.id)}")
    return "Opening the launch page. Approve the coin in your wallet there."
}
