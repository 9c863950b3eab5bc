package app.trade

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.menu.QbUpdateAction
import `fun`.beldara.app.data.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 23: quick-buy presets and paying in USD. */
@RunWith(RobolectricTestRunner::class)
class QuickBuyTest {
    @Test
    fun presetsAndUsdToggleChangeTheAmounts() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Prefs.init(ctx)
        QbUpdateAction(0.25, 1)()
        QbUpdateAction(20.0, 0)()
        // 0.5 SOL at $150 a SOL reads $75 once the amount is in USD.
        val input = mutableStateOf("0.5")
        PayUsdToggleAction(150.0, false, 0.5, mutableStateOf(true), mutableStateOf(false), input, mutableStateOf(null)).invoke()
        assertEquals("75", input.value)
        Prefs.init(ctx)
        assertEquals(0.25, Prefs.qbSol.value, 1e-6)
        assertEquals(20.0, Prefs.qbUsd.value, 1e-6)
        assertTrue(Prefs.payUsd.value)
    }
}
