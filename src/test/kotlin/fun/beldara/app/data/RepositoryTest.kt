/*
 * Checks Repository's fallback when the backend is unreachable and PublicMarket's pricing of WETH
 * on Base against StubServer. It also checks the two change-window comparators on tokens with and
 * without a change value.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Store
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    @Test
    fun priceFallsBackToAnEmptyAnswer() = runBlocking {
        // Nothing listens on port 1, so the backend call fails.
        System.setProperty(Servers.PROPERTY, "http://127.0.0.1:1")
        try {
            val http = NetworkModule.client()
            // The failed call gives an answer with a null price rather than an exception.
            assertNull(Repository(NetworkModule.api(http), http).price("M").price)
        } finally {
            // The property is cleared so that later tests reach the default server.
            System.clearProperty(Servers.PROPERTY)
        }
    }

    @Test
    fun aTokenQuotedInItsMostLiquidPairGetsItsOwnPrice() = runBlocking {
        StubServer.start()
        try {
            // WETH on Base stands as the quote token of the chain's coins' pairs.
            val weth = "0x4200000000000000000000000000000000000006"
            val market = PublicMarket(NetworkModule.client())
            // The token is looked up by chain and address and must be found.
            val t = market.token("base", weth)!!
            assertEquals("WETH", t.symbol)
            // Both the token record and price() give the stub's ETH-USD value to within 1e-6.
            assertEquals(Store.ethUsd, t.usdPrice, 1e-6)
            assertEquals(Store.ethUsd, market.price(weth, "base")!!, 1e-6)
        } finally {
            StubServer.stop()
        }
    }

    @Test
    fun windowListsSortUnknownChangeLastOrAsZero() {
        val l = listOf(TrendToken("a", chW = -1.0), TrendToken("b"), TrendToken("c", chW = 5.0))
        // LocalWindowChWDescending puts an unknown change last: c (5), a (−1), then b.
        assertEquals(listOf("c", "a", "b"), l.sortedWith(LocalWindowChWDescending()).map { it.mint })
        // ChWDescending counts an unknown change as 0: c (5), b (0), then a (−1).
        assertEquals(listOf("c", "b", "a"), l.sortedWith(ChWDescending()).map { it.mint })
    }
}
