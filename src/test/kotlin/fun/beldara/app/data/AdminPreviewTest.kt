/*
 * Checks that AdminPreview.unlock answers with a message for each failing link and stores no
 * cookie.
 */
package `fun`.beldara.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AdminPreviewTest {
    @Test
    fun adminLinkIsRefusedAndThePreviewStaysLocked() = runBlocking {
        StubServer.start()
        try {
            AdminPreview.init(ApplicationProvider.getApplicationContext<Context>())
            val http = NetworkModule.client()
            // A link on any host other than jokehouse.example gets the not-an-admin-link message.
            assertEquals("That isn't a Jokehouse admin link.", AdminPreview.unlock("https://other.example/admin?key=k", http))
            assertEquals(
                "The link didn't work (it may have been rotated).",
                AdminPreview.unlock(" https://jokehouse.example/admin?key=k ", http),
            )
            // After both failures, no admin cookie is kept.
            assertNull(AdminPreview.cookie.value)
        } finally {
            StubServer.stop()
        }
    }
}
