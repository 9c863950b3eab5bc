/*
 * Checks that PrefsLedger reads a buy and a sell back as one row, and that Snap reloads a list
 * from its file once the memory copy is dropped.
 */
package `fun`.beldara.app.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.market.LedgerRow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun ledgerSellScalesCostAndQty() {
        val store = PrefsLedger(ctx)
        // A buy of 2.0 and 100.0, then a sell of 1.0 and 25.0, both on wallet W and mint M.
        store.add("W", "M", true, 2.0, 100.0)
        store.add("W", "M", false, 1.0, 25.0)
        // The buy and the sell on one wallet and mint read back as a single row.
        assertEquals(LedgerRow(2.0, 1.0, 1.5, 75.0, 1, 1), store.read("W", "M"))
    }

    @Test
    fun snapshotReadsBackFromDisk() {
        Snap.init(ctx)
        val ser = ListSerializer(String.serializer())
        // The key "list.a/b" is stored as snap/list.a_b.json under filesDir, with the slash turned
        // into an underscore.
        Snap.put("list.a/b", ser, listOf("x", "y"))
        val f = File(ctx.filesDir, "snap/list.a_b.json")
        // The file is written off the calling thread; this polls up to 100 × 20 ms = 2 s for it.
        repeat(100) { if (!f.exists()) Thread.sleep(20) }
        // Drops the in-memory copy so that get must read the file.
        Snap.dropMemory()
        assertEquals(listOf("x", "y"), Snap.get("list.a/b", ser))
    }
}
