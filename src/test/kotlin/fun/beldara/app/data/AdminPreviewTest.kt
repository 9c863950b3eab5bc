package `fun`.beldara.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.trade2.FollowViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AdminPreviewTest {
    @Test
    fun adminLinkIsRefusedAndThePreviewStaysLocked() = runBlocking {
        StubServer.start()
        try {
            AdminPreview.init(ApplicationProvider.getApplicationContext<Context>())
            val http = NetworkModule.client()
            assertEquals("That isn't a Jokehouse admin link.", AdminPreview.unlock("https://other.example/admin?key=k", http))
            assertEquals(
                "The link didn't work (it may have been rotated).",
                AdminPreview.unlock(" https://jokehouse.example/admin?key=k ", http),
            )
            assertNull(AdminPreview.cookie.value)
        } finally {
            StubServer.stop()
        }
    }

    /** Job 66 through the account view model: AdminUnlocker posts the stand-in's refusal as its message. */
    @Test
    fun adminLinkPastedInTheViewModelShowsTheRefusal() {
        StubServer.start()
        try {
            AdminPreview.init(ApplicationProvider.getApplicationContext<Context>())
            val c = NetworkModule.client()
            val vm = FollowViewModel(Repository(NetworkModule.api(c), c))
            vm.unlockAdmin("https://jokehouse.example/admin?key=k")
            val end = System.currentTimeMillis() + 10_000
            while (vm.state.value.adminMsg == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals("The link didn't work (it may have been rotated).", vm.state.value.adminMsg)
            assertNull(AdminPreview.cookie.value)
            vm.viewModelScope.cancel()
        } finally {
            StubServer.stop()
        }
    }
}
