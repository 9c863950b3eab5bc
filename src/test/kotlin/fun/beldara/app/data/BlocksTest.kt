/*
 * Blocks two wallets and an empty id, then re-initializes Blocks from the context to prove that
 * the list was persisted. It checks the newest-first order, that the empty id was ignored, and
 * that an unblock also persists.
 */
package `fun`.beldara.app.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlocksTest {
    @Test
    fun blockedWalletsAreKeptAndListedNewestFirst() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Blocks.init(ctx)
        Blocks.block("W1", "first")
        // The 2 ms sleep gives W2 a later block time than W1, so the expected order W2, W1 is
        // fixed.
        Thread.sleep(2)
        Blocks.block("W2", "second")
        // An empty wallet id is not kept, as the checks on isBlocked("") and the two-item list
        // show.
        Blocks.block("", "nobody")

        Blocks.init(ctx)
        assertTrue(Blocks.isBlocked("W1"))
        assertFalse(Blocks.isBlocked(""))
        assertEquals(listOf("W2", "W1"), Blocks.list.value.map { it.wallet })
        assertEquals("second", Blocks.list.value.first().name)

        Blocks.unblock("W2")
        Blocks.init(ctx)
        assertEquals(listOf("W1"), Blocks.list.value.map { it.wallet })
    }
}
