/*
 * Checks ActivityPing against StubServer, with Backend.activity recording each record that
 * arrives. A second visit for the same wallet, right after the first, is not sent, while a trade
 * is sent. The second test checks that launching MainActivity signed in sends one visit for that
 * wallet. Both tests poll, since the records arrive on other threads.
 */
package `fun`.beldara.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.core.app.ActivityScenario
import app.auth.flows.AuthStore
import `fun`.beldara.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Backend
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ActivityPingTest {
    @Test
    fun visitOncePerDayAndTradesReachTheActivityHost() {
        StubServer.start()
        try {
            ActivityPing.init(ApplicationProvider.getApplicationContext<Context>())
            // ActivityPing sends through the client it is given here.
            ActivityPing.attach(NetworkModule.client())
            ActivityPing.visit("W1")
            ActivityPing.visit("W1")
            ActivityPing.trade("W1", "S1", "buy", "M1", "sheet")
            // Waits up to 100 × 50 ms = 5 s for two records, then 200 ms more so an unexpected
            // extra record would be caught.
            repeat(100) { if (Backend.activity.size < 2) Thread.sleep(50) }
            Thread.sleep(200)
            // Each record becomes kind:sig. A visit has no trade object, so it maps to "visit:".
            val sent = Backend.activity.map { it.getString("kind") + ":" + it.optJSONObject("trade")?.optString("sig").orEmpty() }
            // Sorting removes any dependence on arrival order.
            assertEquals(listOf("trade:S1", "visit:"), sent.sorted())
        } finally {
            StubServer.stop()
        }
    }

    /** Job 67 from the start: MainActivity.onResume sends the signed-in wallet's visit. */
    @Test
    fun openingTheAppSignedInSendsAVisit() {
        StubServer.start()
        try {
            AuthStore.solanaAddressFlow.value = "W2"
            ActivityScenario.launch(MainActivity::class.java).use {
                // Waits up to 5 s for the first record.
                repeat(100) { if (Backend.activity.isEmpty()) Thread.sleep(50) }
                assertEquals(listOf("visit:W2"), Backend.activity.map { it.getString("kind") + ":" + it.getString("wallet") })
            }
        } finally {
            AuthStore.clear()
            StubServer.stop()
        }
    }
}
