package app.trade2

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Servers
import `fun`.beldara.app.data.Snap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    private fun home(): HomeViewModel {
        Prefs.init(ctx)
        Snap.init(ctx)
        val http = NetworkModule.client()
        return HomeViewModel(Repository(NetworkModule.api(http), http))
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun homeListsTrendingFromTheServer() {
        StubServer.start()
        try {
            val vm = home()
            waitFor { !vm.state.value.trending.isNullOrEmpty() }
            assertTrue(vm.state.value.trending!!.isNotEmpty())
            assertEquals(false, vm.state.value.trendingFailed)
        } finally {
            StubServer.stop()
        }
    }

    @Test
    fun failedTrendingLoadIsFlaggedForRetry() {
        // Nothing listens on port 1, so every list call fails.
        System.setProperty(Servers.PROPERTY, "http://127.0.0.1:1")
        try {
            val vm = home()
            waitFor { vm.state.value.trendingFailed }
            assertTrue(vm.state.value.trendingFailed)
            assertEquals(emptyList<Any>(), vm.state.value.trending)
        } finally {
            System.clearProperty(Servers.PROPERTY)
        }
    }
}
