/*
 * Drives the reward claim, invite redemption and paid-upgrade check against the stub server, with
 * a real wallet connection made before each test. start connects the "phantom" wallet and stores
 * its address in me, which every test passes to the routine under test; stop drops the connection
 * and auth state so the next test starts unsigned. Routines that report through Compose state are
 * read straight after they return, while the invite lambda runs on its own IO scope and is awaited
 * with settle. The order in start matters: the activity is registered with WalletHost before init,
 * and the wallet is connected before AuthStore is told about it.
 */
package app.market2

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import app.wallet.WalletHost
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.autolaunch.PaymentCheckCoroutine
import stubs.server.Store
import stubs.server.StubServer

/** Rewards, invite codes, the bot wallet and Go Pro from their cards, signed by the connected wallet app. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class WalletFlowsTest {
    private lateinit var activity: ComponentActivity
    private lateinit var me: String
    /**
     * Scope handed to InviteActionLambda, so its work runs off the test thread and has to be
     * awaited with settle.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    @Before
    fun start() {
        StubServer.start()
        // An unconfined Main dispatcher runs anything the routines launch on Main at once, on the
        // calling thread, since no real main loop drives it here.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // WalletHost gets the Robolectric activity through a weak reference before init, so it has
        // an activity to work with when the wallet is connected.
        WalletHost.sActivity = WeakReference(activity)
        WalletHost.init(activity.applicationContext)
        // connectWallet suspends, so runBlocking waits for it; its result is the connected address
        // used as me.
        me = runBlocking { WalletManager.connectWallet(WalletManager.wallets.first { it.id == "phantom" }) }
        AuthStore.onWalletConnected()
    }

    @After
    fun stop() {
        // No wallet stays connected for the tests that follow.
        WalletManager.walletState.value = null
        AuthStore.clear()
        Dispatchers.resetMain()
        StubServer.stop()
    }

    /**
     * Polls every 20 ms until the state moves off its busy value; if it is still busy after 20
     * seconds, withTimeout throws and the test fails.
     */
    private fun <T> settle(state: MutableState<T>, busy: T) = runBlocking {
        withTimeout(20_000) { while (state.value == busy) delay(20) }
    }

    @Test
    fun rewardsAreClaimedFromTheCard() = runBlocking {
        val shown = mutableStateOf<SiteApi.Composer?>(null)
        // Loads the composer into shown first, so the claim has a card state to update.
        fetchDetailRoutine(null, mutableStateOf(me), shown)
        // Rewards are put on the stub user after the first fetch, so 3_000_000 lamports are
        // waiting to be claimed.
        Store.user(me)!!.put("rewards", 3_000_000L)
        val claiming = mutableStateOf(true)
        // After the claim the test expects the flag cleared, the pending lamports at 0 and the
        // full 3_000_000 moved into claimed.
        claimRewardRoutine(me, activity as Context, shown, claiming)
        assertEquals(false, claiming.value)
        assertEquals(0L, shown.value!!.lamports)
        assertEquals(3_000_000L, shown.value!!.claimed)
    }

    @Test
    fun aTypedInviteCodeIsRedeemedOnce() {
        val status = mutableStateOf<Any?>("idle")
        val message = mutableStateOf<Any?>("")
        val redeem = InviteActionLambda(scope, mutableStateOf<Any?>(me), mutableStateOf<Any?>("https://coinclub.example/?code=ana2024"), status, message)
        redeem()
        // Each call starts work on the IO scope, so the status is awaited until it leaves "busy"
        // before it is read.
        settle(status, "busy")
        assertEquals("Invite accepted" to "done", message.value to status.value)
        // Redeeming the same code a second time is refused with a message and the status goes back
        // to "idle", not "done".
        redeem()
        settle(status, "busy")
        assertEquals("This wallet already accepted an invite." to "idle", message.value to status.value)
    }

    @Test
    fun goProWithAnEmptyWalletPaysNothing() = runBlocking {
        val status = mutableStateOf<String?>(null)
        // runCatching keeps the thrown exception so its message can be compared; the status left
        // at null shows nothing was reported before the check failed.
        assertEquals("insufficient lamports", runCatching { PaymentCheckCoroutine(me, status) }.exceptionOrNull()?.message)
        assertEquals(null, status.value)
    }
}
