package app.navigation

import android.net.Uri
import androidx.navigation.NavHostController

/**
 * The wallet's trade action ([kind] 1): opens the coin, with its quick trade when buying and its
 * page when selling.
 */
class NavigateHandler(private val kind: Int, private val navController: NavHostController) : (String, Boolean) -> Unit {
    override fun invoke(mint: String, buy: Boolean) {
        navController.navigate("coin/" + Uri.encode(mint) + if (buy) "?quick=1" else "")
    }
}
