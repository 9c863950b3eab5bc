/*
 * Draws the app's bottom tab bar from a fixed list of four route/label/icon triples, each tab an
 * equal-width column with its icon over its label. The bar pads itself above the system navigation
 * bar. A tap on a tab other than currentTab navigates through AppScreens.navigateTo, and a null
 * currentTab lights no tab.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.icons.tokenIcon
import app.theme.NeonTheme
import app.ui.labelStyle

// The four bottom tabs: route, label and icon name.
private val tabs = listOf(
    Triple("home", "Home", "home"),
    Triple("explore", "Explore", "explore"),
    Triple("wallet", "Wallet", "wallet"),
    Triple("profile", "Profile", "user"),
)

/** The bottom bar over the tab routes; [currentTab] is the open route without arguments. */
@Composable
fun BottomNavBar(currentTab: String?, navController: NavHostController) {
    val colors = NeonTheme.colors
    Row(
        Modifier.fillMaxWidth().background(colors.sheet).navigationBarsPadding().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // The order of tabs sets the left-to-right order, and each tab gets a test tag built from
        // its route, such as tab-home.
        for ((route, label, icon) in tabs) {
            // The route is compared with currentTab exactly, so a route string that still carries
            // arguments would match no tab.
            val tint = if (route == currentTab) colors.ink else colors.muted
            Column(
                Modifier.weight(1f).clickable {
                    // Tapping the open tab does nothing.
                    if (route != currentTab) AppScreens.navigateTo(navController, route)
                }.testTag("tab-$route"),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                tokenIcon(icon, 22.dp, tint)
                Text(label, style = labelStyle(11.sp, color = tint))
            }
        }
    }
}
