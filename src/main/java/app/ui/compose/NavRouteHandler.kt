/*
 * Turns one argument into a route on the bound NavController, with the kind given at construction
 * deciding how the argument is cast and formatted. An argument of the wrong type for a kind throws
 * ClassCastException.
 */
package app.ui.compose

import android.net.Uri
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.legal.LegalDocument

class NavRouteHandler(
    val navController: NavHostController,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // A uid of, say, 31 characters, or one starting with "0x", is ignored with no
                // navigation.
                val uid = arg as String
                // Only addresses of 32 to 44 characters that are not 0x-prefixed
                if (uid.length in 32 until 45 && !uid.startsWith("0x")) {
                    navController.navigate("user/$uid")
                }
            }
            1 -> {
                // Uri.encode escapes reserved characters, so a value containing "/" or "?" stays
                // in one path segment.
                val q = Uri.encode(arg as String)
                navController.navigate("coin/$q")
            }
            2 -> {
                val q = Uri.encode(arg as String)
                navController.navigate("coin/$q?quick=1")
            }
            3 -> navController.navigate("legal/" + (arg as LegalDocument).name)
            4 -> {
                val id = arg as String
                navController.navigate("caller/$id")
            }
            5 -> {
                val mint = arg as String
                navController.navigate("coin/$mint", CallbackDispatcher(4) as NavOptionsBuilder.() -> Unit)
            }
            else -> {
                val route = arg as String
                // Only "create" navigates without the options block that AppScreens.navigateTo
                // applies to every other route.
                if (route == "create") {
                    navController.navigate("create")
                } else {
                    AppScreens.navigateTo(navController, route)
                }
            }
        }
    }
}
