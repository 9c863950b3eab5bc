package app.ui.compose

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformHandlerFactoryTest {
    @Test
    fun ackAcceptSavesFlagAndReplacesAckWithHome() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val nav = NavHostController(ctx)
        nav.navigatorProvider.addNavigator(ComposeNavigator())
        nav.graph = nav.createGraph(startDestination = "ack") {
            composable("ack") {}
            composable("home") {}
        }
        val accepted = mutableStateOf(false)

        PlatformHandlerFactory(ctx, nav, accepted, 1).invoke()

        assertTrue(ctx.getSharedPreferences("settings", 0).getBoolean("ack_v1", false))
        assertTrue(accepted.value)
        assertEquals("home", nav.currentDestination?.route)
        // "ack" was popped inclusive, so nothing is left to go back to.
        assertEquals(null, nav.previousBackStackEntry)
    }
}
