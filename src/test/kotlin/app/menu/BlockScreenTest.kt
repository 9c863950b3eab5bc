/*
 * Runs the block list screen and the coin chat in Compose, checking that blocking and unblocking
 * an address changes both what Blocks stores and what is drawn. The first test seeds Blocks
 * directly and unblocks from the list; the second builds a CoinViewModel against the stub server,
 * blocks a commenter from the chat, then swaps to the block list in the same composition and
 * unblocks them. One state flag picks which screen is shown, so both screens read the same Blocks
 * data without relaunching anything. The view model's scope is cancelled and the stub server
 * stopped in finally, even when an assertion fails.
 */
package app.menu

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.trade2.CoinViewModel
import app.ui.ChatScreen
import `fun`.beldara.app.data.Blocks
import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PrefsLedger
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Snap
import kotlinx.coroutines.cancel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class BlockScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun unblockRemovesTheUserFromTheList() {
        // Blocks must be initialised with a context before block or isBlocked are used.
        Blocks.init(ApplicationProvider.getApplicationContext<Context>())
        Blocks.block("7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU", "spammer")
        compose.setContent { BlockScreen {} }
        // The list shows the address shortened to its first four and last four characters around
        // an ellipsis, not in full.
        compose.onNodeWithText("7xKX…gAsU").assertExists()
        compose.onNodeWithText("Unblock").performClick()
        compose.onNodeWithText("spammer").assertDoesNotExist()
        assertFalse(Blocks.isBlocked("7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU"))
    }

    /** Job 64 in the coin chat: Block hides the author's comments; Unblock on the block list shows them again. */
    @Test
    fun blockingACommenterHidesTheirCommentsUntilUnblocked() {
        StubServer.start()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // All three stores are initialised before the view model is built, since the chat and its
        // block buttons read from them.
        Prefs.init(ctx); Snap.init(ctx); Blocks.init(ctx)
        val c = NetworkModule.client()
        // The coin is chosen by the "mint" entry in the SavedStateHandle, the same way the screen
        // would receive it from navigation.
        val page = CoinViewModel(Repository(NetworkModule.api(c), c), SavedStateHandle(mapOf("mint" to "BcW6126CTSNnhrZysRgTZ6ikDccMTDvp4B8gzHPDJ9eL")), PrefsLedger(ctx))
        val blockList = mutableStateOf(false)
        try {
            // One flag switches the content between the block list and the chat, so the test can
            // go back and forth without a new setContent.
            compose.setContent { if (blockList.value) BlockScreen { blockList.value = false } else ChatScreen.ChatContent({}, {}, {}, {}, {}, page) }
            val end = System.currentTimeMillis() + 15_000
            // Pumps the main looper until the coin's name has loaded or 15 seconds pass; a timeout
            // does not fail here, but the taps below would then find nothing.
            while (page.uiState.value.name.isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            compose.onNodeWithText("Chat").performScrollTo().performClick()
            val bobs = "gm, chart looks healthy"
            compose.waitUntil(15_000) { compose.onAllNodes(hasText(bobs)).fetchSemanticsNodes().isNotEmpty() }
            // The comment list is newest first: cleo's comment, then bob's.
            compose.onAllNodes(hasText("Block"))[1].performSemanticsAction(SemanticsActions.OnClick)
            // The confirm button is picked by having a dialog as an ancestor, since the comment
            // rows carry Block buttons with the same text.
            compose.onNode(hasText("Block") and hasAnyAncestor(isDialog())).performClick()
            compose.onNodeWithText(bobs).assertDoesNotExist()
            // The other author's comment stays visible, so only the blocked author's comments are
            // hidden.
            compose.onNodeWithText("dev is active in the tg").assertExists()
            assertTrue(Blocks.isBlocked("Bty75Rxbc29PYBTTRmdsDEwikw8RwWo6j2QcEA79FYPM"))

            // Switching the flag swaps in the block list, where the blocked author is listed under
            // the label they were blocked with.
            blockList.value = true
            compose.onNodeWithText("bob").assertExists()
            compose.onNodeWithText("Unblock").performClick()
            blockList.value = false
            compose.onNodeWithText("Chat").performScrollTo().performClick()
            // After unblocking and going back to the chat, the hidden comment must show again
            // within 15 seconds.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText(bobs)).fetchSemanticsNodes().isNotEmpty() }
        } finally {
            // Cancelling the view model's scope stops its coroutines before the stub server they
            // talk to goes away.
            page.viewModelScope.cancel()
            StubServer.stop()
        }
    }
}
