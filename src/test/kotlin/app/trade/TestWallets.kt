package app.trade

import androidx.activity.ComponentActivity
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager
import app.wallet.WalletHost
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSigner
import `fun`.beldara.app.data.NetworkModule_ClientFactory
import java.lang.ref.WeakReference
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.setMain
import org.json.JSONObject
import org.robolectric.Robolectric

/** The wallets a signed-in user holds in these tests: a Solana wallet app and an EVM wallet. */
object TestWallets {
    /** Connects the Solana wallet app (its stand-in) and signs in with it; returns its address.
     *  Main runs unconfined, as the wallet app's callbacks and view models need; reset it after. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun signInSolana(): Pair<ComponentActivity, String> {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        WalletHost.sActivity = WeakReference(activity)
        WalletHost.init(activity.applicationContext)
        val me = runBlocking { WalletManager.connectWallet(WalletManager.wallets.first { it.id == "phantom" }) }
        AuthStore.onWalletConnected()
        return activity to me
    }

    /** An EVM wallet that sends through the chain's JSON-RPC as [address]. */
    fun evm(address: String) = object : EvmSigner {
        private val http = NetworkModule_ClientFactory.client()
        override suspend fun send(chainId: Int, to: String, data: String, value: BigInteger, gas: BigInteger?): String {
            val c = EvmLaunch.CHAINS.first { it.id == chainId }
            val tx = JSONObject().put("from", address).put("to", to).put("data", data).put("value", "0x" + value.toString(16))
            return EvmLaunch.rpcCall(http, c, "eth_sendTransaction", "[$tx]").getString("result")
        }
        override fun address() = address
        override suspend fun signMessage(message: String) = "0x" + "1b".repeat(65)
    }
}
