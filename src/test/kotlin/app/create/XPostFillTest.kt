package app.create

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.market2.TweetCoinFetcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 40: a pasted X post link fills the create form. */
@RunWith(RobolectricTestRunner::class)
class XPostFillTest {
    @Before fun start() { StubServer.start() }
    @After fun stop() { StubServer.stop() }

    @Test
    fun postLinkFillsNameTickerTextAndArt() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val fill = TweetCoinFetcher(ctx).fetch("https://x.com/moonfrog/status/123")
        assertEquals("Moonfrog", fill.name)
        assertEquals("MOONFROG", fill.ticker)
        assertEquals("From @moonfrog's post 123", fill.desc)
        assertEquals("https://x.com/moonfrog/status/123", fill.tw)
        // The post has no media, so the art is generated and saved to the cache folder.
        assertTrue(fill.img!!.path!!.startsWith(ctx.cacheDir.path))
    }
}
