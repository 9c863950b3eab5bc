package `fun`.beldara.app.data

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    @Test
    fun priceFallsBackToAnEmptyAnswer() = runBlocking {
        // Nothing listens on port 1, so the backend call fails.
        System.setProperty(Servers.PROPERTY, "http://127.0.0.1:1")
        try {
            val http = NetworkModule.client()
            assertNull(Repository(NetworkModule.api(http), http).price("M").price)
        } finally {
            System.clearProperty(Servers.PROPERTY)
        }
    }

    @Test
    fun windowListsSortUnknownChangeLastOrAsZero() {
        val l = listOf(TrendToken("a", chW = -1.0), TrendToken("b"), TrendToken("c", chW = 5.0))
        assertEquals(listOf("c", "a", "b"), l.sortedWith(LocalWindowChWDescending()).map { it.mint })
        assertEquals(listOf("c", "b", "a"), l.sortedWith(ChWDescending()).map { it.mint })
    }
}
