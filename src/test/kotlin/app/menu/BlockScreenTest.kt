package app.menu

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import `fun`.beldara.app.data.Blocks
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlockScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun unblockRemovesTheUserFromTheList() {
        Blocks.init(ApplicationProvider.getApplicationContext<Context>())
        Blocks.block("7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU", "spammer")
        compose.setContent { BlockScreen {} }
        compose.onNodeWithText("7xKX…gAsU").assertExists()
        compose.onNodeWithText("Unblock").performClick()
        compose.onNodeWithText("spammer").assertDoesNotExist()
        assertFalse(Blocks.isBlocked("7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU"))
    }
}
