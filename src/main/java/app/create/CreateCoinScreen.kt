package app.create

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.market2.TweetCoinFetcher
import app.theme.NeonTheme
import app.ui.BackHeader
import app.ui.ChainChip
import app.ui.Components
import app.ui.PrimaryButton
import app.ui.SecondaryButton
import app.ui.bodyStyle
import app.ui.headingStyle
import app.ui.input.showSelectableTile
import app.wallet.showModalSheet
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.PaySol
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The create-coin form (route "create"): art, name, ticker, links, first buy and chain, then the
 * confirm sheet. [onCreate] opens the new coin once the view model reports it done.
 */
@Composable
fun CreateCoinScreen(
    onCreate: (String) -> Unit,
    onConnectWallet: () -> Unit,
    onBack: () -> Unit,
    viewModel: CoinLaunchViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val createState = remember { mutableStateOf(viewModel.uiState.value) }
    val name = remember { mutableStateOf("") }
    val ticker = remember { mutableStateOf("") }
    val desc = remember { mutableStateOf("") }
    val twitter = remember { mutableStateOf("") }
    val telegram = remember { mutableStateOf("") }
    val website = remember { mutableStateOf("") }
    val firstBuy = remember { mutableStateOf<Any?>("") }
    val image = remember { mutableStateOf<Uri?>(null) }
    val filled = remember { mutableStateOf(false) }
    val confirming = remember { mutableStateOf(false) }
    val postLink = remember { mutableStateOf("") }
    val postError = remember { mutableStateOf<String?>(null) }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) image.value = uri }

    LaunchedEffect(viewModel) { viewModel.uiState.collect { createState.value = it } }
    LaunchedEffect(viewModel) { AdminCookieCollector(viewModel).run() }
    LaunchedEffect(viewModel) { SecondaryFlowCollector(viewModel).run() }
    LaunchedEffect(viewModel) { PaySolFlowCollector(viewModel).run() }
    LaunchedEffect(Unit) { RefreshPaySolJob().run() }

    val state = createState.value
    val doneMint = state.doneMint
    LaunchedEffect(doneMint) { if (doneMint != null) onCreate(doneMint) }

    val isEvm = state.chain != "solana"
    val chain = EvmLaunch.chain(state.chain)
    val firstBuyAmount = (firstBuy.value as String).toDoubleOrNull() ?: 0.0
    val paySolOffered = isEvm && PaySol.CHAINS.contains(state.chain) && chain?.test != true && PaySol.flag.value?.on == true
    val colors = NeonTheme.colors

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        BackHeader(onBack)
        Text("Create a coin", style = headingStyle(24.sp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ChainChip("Solana", state.chain == "solana") { viewModel.uiState.update { it.copy(chain = "solana") } }
            state.config?.chains?.forEach { key ->
                ChainChip(EvmLaunch.chain(key)?.short ?: key, state.chain == key) { viewModel.uiState.update { it.copy(chain = key) } }
            }
        }
        // An X post link fills name, ticker, description, link and art.
        showSelectableTile("Paste an X post link", postLink.value) { postLink.value = it }
        SecondaryButton("Fill from post", modifier = Modifier.fillMaxWidth()) {
            postError.value = null
            scope.launch {
                runCatching { TweetCoinFetcher(context).fetch(postLink.value.trim()) }
                    .onSuccess { FormFieldsUpdater(name, ticker, desc, twitter, filled, image).invoke(it.name, it.ticker, it.desc, it.tw, it.img) }
                    .onFailure { postError.value = it.message }
            }
        }
        postError.value?.let { Text(it, style = bodyStyle(13.sp, color = colors.down)) }
        SecondaryButton(if (image.value == null) "Pick an image" else "Change image", modifier = Modifier.fillMaxWidth()) { pick.launch("image/*") }
        showSelectableTile("Name", name.value, maxLength = 32) { name.value = it }
        showSelectableTile("Ticker", ticker.value, maxLength = 10) { ticker.value = it.uppercase() }
        showSelectableTile("Description", desc.value, singleLine = false, minHeight = 96.dp) { desc.value = it }
        showSelectableTile("X link", twitter.value) { twitter.value = it }
        showSelectableTile("Telegram", telegram.value) { telegram.value = it }
        showSelectableTile("Website", website.value) { website.value = it }
        showSelectableTile(if (isEvm) "First buy (ETH)" else "First buy (SOL)", firstBuy.value as String) { firstBuy.value = it }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (preset in if (isEvm) listOf("0", "0.001", "0.01") else listOf("0", "0.1", "0.5", "1")) {
                Components.Chip(if (preset == "0") "None" else preset, firstBuy.value == preset || (preset == "0" && firstBuy.value == "")) {
                    StateFieldUpdater(preset, firstBuy, 0).invoke()
                }
            }
        }
        if (paySolOffered) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("Pay with SOL", style = bodyStyle(15.sp))
                Components.Toggle(state.paySol) { on ->
                    // As FundToggleAction kind 0: only the latest quote request may write its result.
                    viewModel.uiState.update { it.copy(paySol = on, solError = null) }
                    if (on) {
                        viewModel.job?.cancel()
                        viewModel.job = viewModel.viewModelScope.launch { createFundCoroutine(viewModel, firstBuyAmount) }
                    }
                }
            }
            state.solError?.let { Text(it, style = bodyStyle(13.sp, color = colors.down)) }
        }
        if (isEvm) {
            val link = state.link
            val address = state.address
            // The X account the server knows can be tied to this EVM wallet once.
            if (address != null && link?.x != null && link.wallet != address.lowercase()) {
                SecondaryButton("Link @${link.x} to this wallet", loading = state.linking, modifier = Modifier.fillMaxWidth()) {
                    viewModel.uiState.update { it.copy(linking = true) }
                    viewModel.viewModelScope.launch { EvmLinkJob(address, link.x, viewModel).run() }
                }
            }
        }
        if (state.status.isNotEmpty()) Text(state.status, style = bodyStyle(14.sp, color = colors.muted))
        state.error?.let { Text(it, style = bodyStyle(14.sp, color = colors.down)) }
        if (state.solanaAddress == null) {
            PrimaryButton("Connect wallet", Modifier.fillMaxWidth(), onClick = onConnectWallet)
        } else {
            val ready = name.value.isNotBlank() && ticker.value.isNotBlank() && (!isEvm || image.value != null)
            PrimaryButton("Create", Modifier.fillMaxWidth(), enabled = ready, loading = state.busy) { confirming.value = true }
        }
    }
    if (confirming.value) {
        val solToEth = isEvm && state.paySol && paySolOffered
        val sheet = CreateConfirmSheet(
            solToEth, chain, firstBuyAmount, isEvm, viewModel, context, ticker, createState,
            firstBuy as MutableState<String>, name, confirming, image,
            desc, twitter, telegram, website,
        )
        showModalSheet({ confirming.value = false }) {
            Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) { sheet(this) }
        }
    }
}
