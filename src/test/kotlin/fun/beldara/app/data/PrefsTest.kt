/*
 * Checks that Prefs keeps watchlist toggles, price alerts and quick-buy settings across a fresh
 * init from the context.
 */
package `fun`.beldara.app.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun watchToggleAddsThenRemovesAndPersists() {
        Prefs.init(ctx)
        // A is added, B is added, then A is removed again, leaving {B}.
        Prefs.toggleWatch("A"); Prefs.toggleWatch("B"); Prefs.toggleWatch("A")
        Prefs.init(ctx)
        assertEquals(setOf("B"), Prefs.watch.value)
    }

    @Test
    fun alertsKeepOnePerKeyAndDirection() {
        Prefs.init(ctx)
        Prefs.addAlert(PriceAlert("K", "S", 100.0, true))
        // Same key and direction as the first alert, so the 200 alert replaces the 100 one.
        Prefs.addAlert(PriceAlert("K", "S", 200.0, true))
        Prefs.addAlert(PriceAlert("K", "S", 50.0, false))
        // The down alert is added and then removed, so only the 200 up alert remains.
        Prefs.removeAlert(PriceAlert("K", "S", 50.0, false))
        Prefs.init(ctx)
        assertEquals(listOf(PriceAlert("K", "S", 200.0, true)), Prefs.alerts.value)
    }

    @Test
    fun quickBuyPresetsAndUnitPersist() {
        Prefs.init(ctx)
        Prefs.setQb(usd = 25.0)
        Prefs.setQbUnit("usd")
        Prefs.init(ctx)
        // setQb with only usd leaves qbSol at 0.05.
        assertEquals(0.05, Prefs.qbSol.value, 1e-6)
        assertEquals(25.0, Prefs.qbUsd.value, 1e-6)
        assertEquals("usd", Prefs.qbUnit.value)
    }
}
