/*
 * Compose screens for buying an EVM-chain coin by paying SOL and for selling a coin to receive
 * SOL, plus two two-way pickers and a shared label/value row. BuyFlow and SellFlow each hold their
 * own remembered state and move through SolPayStep.Form, Review and Progress. A LaunchedEffect
 * refetches a quote through fetchBuyQuote or fetchSellQuote whenever amount, slippage or wallets
 * change outside Progress. Review lists that quote's fees, and Confirm launches PaySol.buy or
 * PaySol.sell, whose callbacks advance the progress rows. Both flows read the Solana and EVM
 * addresses from AuthStore flows, and selling can first require a gas top-up on the coin's chain.
 */
package app.trade

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market.MarketFormatter.formatFixed as formatNumber
import app.market.MarketFormatter.formatUsd
import app.ui.formatAmount
import app.setup.WalletSetupCard
import app.theme.NeonTheme
import app.auth.flows.AuthStore
import app.trade2.CoinState
import app.ui.PrimaryButton
import app.ui.labelStyle
import app.ui.panel
import app.ui.pressable
import app.ui.textStyle
import app.ui.titleStyle
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.PaySol
import `fun`.beldara.app.data.TrendToken
import java.math.BigInteger
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

// Buy a coin with SOL and sell a coin for SOL. A non-null `preview` fills the
// screens with sample data ("progress" opens on the progress step, "gas" shows
// the network-fee shortfall).

val accentColor = Color(0xFFFBBF24)

// Sample sell quote shown in preview mode.
val previewQuote = PaySol.SellQuote(
    "pool", 293390.86, 0.000605, 13340697L, 12940476L, 1.356516, 0.021569, 0.003465,
    0.000505, 1.5, 25, 1
)

/**
 * Buy screen: the user types a SOL amount, picks slippage, reviews the quote and confirms.
 * PaySol.buy then reports finished steps by index into a four-entry list that drives the progress
 * rows.
 */
@Composable
fun BuyFlow(
    s: CoinState,
    onSignIn: () -> Unit,
    onDone: () -> Unit,
    preview: String?
) {
    // Display name of the coin's chain, taken from the first EvmChains entry whose key matches; an
    // unknown key is shown as the raw chain string.
    val chainName = (EvmChains.ALL.firstOrNull { it.key == s.chain }?.name ?: s.chain)
    // collectAsState subscribes this composable to the sign-in flows, so signing in or out
    // recomposes the screen and re-keys the effects below.
    val solWalletState = AuthStore.solanaAddressFlow.collectAsState()
    val evmWalletState = AuthStore.evmAddressFlow.collectAsState()
    // Preview mode uses fixed sample addresses instead of the signed-in ones, so both wallet
    // branches render without an account.
    val solWallet = if (preview != null) "9WzDXwBbmkg8ZTbNMqUxvQRAyrZzDsGYdLVL9zYtAWWM" else readBuyWallet(solWalletState)
    val evmWallet = if (preview != null) "0x7a3100000000000000000000000000000000c21f" else readBuyEvmWallet(evmWalletState)
    // The amount stays the raw text of the field; it is parsed only where a number is needed, so
    // partial input such as "0." never throws.
    val amount = remember { mutableStateOf(if (preview != null) "0.1" else "") }
    // Slippage in whole percent; callers multiply by 100 to get basis points, so the default 3
    // becomes 300.
    val slippage = remember { mutableIntStateOf(3) }
    val quote = remember { mutableStateOf<PaySol.Quote?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // Preview "progress" opens directly on the progress step with the first two steps marked done;
    // every other value starts on the form.
    val step = remember { mutableStateOf(if (preview == "progress") SolPayStep.Progress else SolPayStep.Form) }
    val busy = remember { mutableStateOf(false) }
    // One flag per progress row, in the order of the labels built in the Progress branch;
    // PaySol.buy sets them by index.
    val done = remember {
        mutableStateOf(
            if (preview == "progress") listOf(true, true, false, false)
            else listOf(false, false, false, false)
        )
    }
    // Error raised after the flow has switched to Progress; kept apart from error so it shows
    // inside the progress panel.
    val progressError = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Null means unknown: no wallet, a failed balance call, or a fetch still running.
    val balance = remember { mutableStateOf(if (preview != null) 0.5 else null) }
    val note = remember { mutableStateOf<String?>(null) }

    // SOL balance of the signed-in Solana wallet.
    LaunchedEffect(solWallet) {
        // Preview keeps its fixed 0.5 balance; otherwise a failing balance call is swallowed by
        // runCatching and leaves the balance null.
        if (preview == null) {
            balance.value = if (solWallet == null) null else runCatching { PaySol.solBalance(solWallet) }.getOrNull()
        }
    }

    // Typed SOL converted to lamports (1 SOL = 1E09 lamports), truncated by toLong. "0.1" gives
    // 100000000; empty, unparsable, zero or negative text gives 0, which fetchBuyQuote treats as
    // nothing to quote.
    val lamports = amount.value.toDoubleOrNull()?.takeIf { it > 0.0 }?.let { (it * 1E09).toLong() } ?: 0L

    // The Progress comparison is a key so the effect reruns when the flow leaves Progress and the
    // quote is refreshed for the form. Busy is only read, not a key, so its change alone never
    // triggers a fetch.
    LaunchedEffect(amount.value, slippage.intValue, solWallet, evmWallet, step.value == SolPayStep.Progress) {
        // No quote is fetched in preview, on the progress step, or while a buy is being submitted,
        // which keeps the confirmed quote from being replaced mid-buy.
        if (preview == null && step.value != SolPayStep.Progress && !isBusy(busy)) {
            fetchBuyQuote(lamports, solWallet, evmWallet, s, slippage, quote, error)
        }
    }

    // The quote's solIn in lamports wins over the typed text, so figures follow what was actually
    // quoted; with no quote the typed value, or 0.0, is used.
    val solAmount = readQuote(quote)?.let { it.solIn / 1E09 } ?: amount.value.toDoubleOrNull() ?: 0.0
    val solUsd = readQuote(quote)?.solUsd
    // Pool trading fee in USD as a share of the quote's solUsd: poolPct 1.5 with solUsd 20.0 gives
    // 0.30. Either value missing yields null, shown as a dash.
    val poolUsd = if (readQuote(quote)?.poolPct != null && solUsd != null) {
        readQuote(quote)!!.poolPct!! * solUsd / 100
    } else {
        null
    }
    // Shortens the EVM address to its first 6 and last 4 characters joined by an ellipsis; without
    // an address only the chain name is shown.
    val walletLabel = evmWallet?.let {
        "Coinhaven $chainName wallet ${it.take(6)}\u2026${it.takeLast(4)}"
    } ?: "$chainName wallet"

    // Form collects amount and slippage, Review shows the quote breakdown, Progress tracks the
    // submitted buy.
    when (step.value) {
        SolPayStep.Form -> {
            Column(
                Modifier.padding(top = 10.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth().panel(20.dp).padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Negative letter spacing tightens the large amount digits.
                    val amountStyle = textStyle(34.sp, FontWeight.Bold, NeonTheme.colors.textPrimary, (-1.2).sp)
                    Box(Modifier.weight(1f)) {
                        // The dim "0" sits under the field in the same Box and acts as a
                        // placeholder while the text is empty.
                        if (amount.value.isEmpty()) {
                            Text("0", style = amountStyle.copy(color = NeonTheme.colors.textPrimary.copy(alpha = 0.3f)))
                        }
                        // Input is not filtered; lamports above turns anything unparsable into 0,
                        // and editing is disabled while a buy is being submitted.
                        BasicTextField(
                            value = amount.value,
                            onValueChange = { amount.value = it },
                            modifier = Modifier.fillMaxWidth().semantics { },
                            enabled = !isBusy(busy),
                            textStyle = amountStyle,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true,
                            cursorBrush = SolidColor(accentColor)
                        )
                    }
                    Text("SOL", style = textStyle(22.sp, FontWeight.Bold))
                }
                // Four decimals of SOL when the balance is known; an ellipsis while a signed-in
                // wallet has no balance yet; a dash when signed out.
                val balanceText = readBalance(balance)?.let { String.format(Locale.US, "%.4f SOL", it) }
                    ?: if (solWallet != null) "\u2026" else "\u2013"
                Text("Balance $balanceText", style = textStyle(12.sp, color = NeonTheme.colors.textMuted))
                Row(
                    Modifier.fillMaxWidth().semantics { },
                    horizontalArrangement = Arrangement.spacedBy(7.dp)
                ) {
                    // Fractions of the balance. With a balance of 0.5, the 25% chip writes
                    // "0.1250" and Max writes "0.5000"; nothing happens until both wallet and
                    // balance are known.
                    for (pct in listOf(0.25, 0.5, 0.75, 1.0)) {
                        Box(
                            Modifier.weight(1f).height(36.dp).clip(RoundedCornerShape(12.dp))
                                .background(NeonTheme.colors.surface)
                                .border(1.dp, NeonTheme.colors.border, RoundedCornerShape(12.dp))
                                .pressable(enabled = !isBusy(busy)) {
                                    // Reads the balance at tap time, not at composition, so a
                                    // balance that arrived later is used.
                                    val bal = readBalance(balance)
                                    if (solWallet != null && bal != null) {
                                        note.value = null
                                        amount.value = String.format(Locale.US, "%.4f", bal * pct)
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                if (pct == 1.0) "Max" else "${(pct * 100).toInt()}%",
                                style = labelStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.chipText)
                            )
                        }
                    }
                }
                // Warning text shown only while note holds a value; tapping a percent chip clears
                // it.
                readNote(note)?.let {
                    Text(it, style = textStyle(12.sp, color = NeonTheme.colors.warning))
                }
                val shown = readQuote(quote)?.let { current ->
                    DetailRow("You get (est.)", "${formatAmount(current.coinOut)} ${s.symbol.take(8)}", true)
                    // ETA shown is the quote's etaSec plus 3, never below 3: null gives 5, 0 gives
                    // 3, 10 gives 13.
                    DetailRow("Arrives in", "~${maxOf(3, (current.etaSec ?: 2) + 3)} sec")
                    current.solUsd?.let { usd ->
                        DetailRow("You pay", "${formatNumber(solAmount, 4)} SOL \u2248 ${formatUsd(usd)}")
                    }
                }
                // "Getting best price" appears only when a quote could be requested: positive
                // lamports, both wallets present, no error text, and shown still null.
                if (shown == null && lamports > 0L && solWallet != null && evmWallet != null && error.value == null) {
                    Text("Getting best price\u2026", style = textStyle(12.5.sp, color = NeonTheme.colors.textMuted))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Max slippage",
                        Modifier.weight(1f),
                        style = textStyle(12.5.sp, color = NeonTheme.colors.textMuted)
                    )
                    // Each chip writes its percent into slippage, which is an effect key, so
                    // picking one refetches the quote.
                    for (pct in listOf(1, 3, 5, 10)) {
                        val selected = slippage.intValue == pct
                        Text(
                            "$pct%",
                            Modifier.padding(start = 6.dp).clip(RoundedCornerShape(10.dp))
                                .background(if (selected) NeonTheme.colors.positive.copy(alpha = 0.14f) else NeonTheme.colors.surface)
                                .border(
                                    1.dp,
                                    if (selected) NeonTheme.colors.positive else NeonTheme.colors.border,
                                    RoundedCornerShape(10.dp)
                                )
                                .pressable(enabled = !isBusy(busy)) { slippage.intValue = pct }
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            style = labelStyle(
                                12.5.sp,
                                FontWeight.SemiBold,
                                if (selected) NeonTheme.colors.positive else NeonTheme.colors.chipText
                            )
                        )
                    }
                }
                error.value?.let {
                    Text(
                        it,
                        Modifier.semantics { },
                        style = textStyle(12.5.sp, FontWeight.Medium, NeonTheme.colors.error)
                    )
                }
                when {
                    // Checked in order: no Solana wallet asks for sign-in, no EVM wallet shows the
                    // setup card, otherwise the buy button, which needs a quote and no running
                    // buy.
                    solWallet == null -> PrimaryButton(
                        text = "Sign in to pay with SOL",
                        modifier = Modifier.fillMaxWidth(),
                        height = 56.dp,
                        cornerRadius = 18.dp,
                        brush = Brush.linearGradient(listOf(NeonTheme.colors.brandStart, NeonTheme.colors.brandEnd)),
                        glowColor = NeonTheme.colors.brandStart,
                        contentColor = Color.White,
                        onClick = onSignIn
                    )
                    evmWallet == null -> WalletSetupCard(chainName)
                    else -> PrimaryButton(
                        text = "Buy with SOL \u00b7 1 signature",
                        modifier = Modifier.fillMaxWidth().semantics { },
                        height = 56.dp,
                        cornerRadius = 18.dp,
                        brush = SolidColor(accentColor),
                        glowColor = accentColor,
                        contentColor = Color(0xFF111111),
                        enabled = readQuote(quote) != null && !isBusy(busy),
                        onClick = { step.value = SolPayStep.Review }
                    )
                }
                // Names where the bought coins land, using the shortened label built above.
                Text(
                    "Coins go to your $walletLabel",
                    Modifier.fillMaxWidth(),
                    style = textStyle(11.5.sp, color = NeonTheme.colors.textMuted).copy(textAlign = TextAlign.Center)
                )
            }
        }
        // Review shows the quote held in state; since leaving Form for Review does not change any
        // effect key, the quote is not refetched on entering this step.
        SolPayStep.Review -> {
            Column(
                Modifier.padding(top = 12.dp).fillMaxWidth().panel(20.dp).padding(16.dp).semantics { },
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Null here means the quote was cleared, for example by a failed refresh, and
                // Confirm is disabled.
                val current = readQuote(quote)
                Text("Quote breakdown", style = titleStyle(16.sp))
                if (current != null) {
                    DetailRow(
                        "You pay",
                        "${formatNumber(solAmount, 4)} SOL" + (solUsd?.let { " (${formatUsd(it)})" } ?: ""),
                        true
                    )
                    // Fee rows show a dash when the quote has no USD value for that fee.
                    DetailRow("Bridge fee (Relay)", current.relayUsd?.let { formatUsd(it) } ?: "\u2013")
                    // The app fee row appears only for a positive basis-point rate; 25 bps is
                    // printed as 0.25%.
                    if (current.appBps > 0) {
                        DetailRow(
                            "Coinhaven cross-chain fee ${formatNumber(current.appBps / 100.0, 2)}%",
                            current.appUsd?.let { formatUsd(it) } ?: "\u2013"
                        )
                    }
                    // Gas below one cent is shown as "< $0.01" instead of a rounded amount.
                    DetailRow(
                        "Gas (Solana + $chainName)",
                        current.gasUsd?.let { if (it < 0.01) "< \$0.01" else formatUsd(it) } ?: "\u2013"
                    )
                    // The pool fee row appears only when the quote reports poolPct.
                    current.poolPct?.let { pct ->
                        DetailRow(
                            "Coin trading fee ${formatNumber(pct, 2)}% (in pool)",
                            poolUsd?.let { formatUsd(it) } ?: "\u2013"
                        )
                    }
                    Box(Modifier.fillMaxWidth().height(1.dp).background(NeonTheme.colors.border))
                    // Minimum coin amount from the quote, labelled with the slippage percent
                    // currently selected.
                    DetailRow(
                        "You get (min, ${slippage.intValue}% slippage)",
                        "${formatAmount(current.coinMin)} ${s.symbol.take(8)}",
                        true
                    )
                    // Sum of relay, app, gas and pool fees in USD as a percent of solUsd; missing
                    // fees count as zero. Fees of 0.5 on solUsd 20.0 show "~2.5%". Skipped when
                    // solUsd is missing or not positive.
                    if (solUsd != null && solUsd > 0.0) {
                        val cost = (current.relayUsd ?: 0.0) + (current.appUsd ?: 0.0) + (current.gasUsd ?: 0.0) +
                            (poolUsd ?: 0.0)
                        DetailRow("Est. total cost", "~" + String.format(Locale.US, "%.1f%%", cost / solUsd * 100))
                    }
                    // Route "call" is described as going through ETH on the chain before the coin;
                    // any other route value as a direct SOL to coin route.
                    DetailRow(
                        "Route",
                        if (current.route == "call") "SOL \u2192 ETH on $chainName \u2192 ${s.symbol.take(8)}"
                        else "SOL \u2192 ${s.symbol.take(8)} on $chainName"
                    )
                    // Destination row repeats the shortened EVM wallet label.
                    DetailRow("Coins go to", walletLabel)
                } else {
                    // Shown when no quote is held; Confirm stays disabled until one is.
                    Text("Refreshing price\u2026", style = textStyle(13.sp, color = NeonTheme.colors.textMuted))
                }
                error.value?.let {
                    Text(it, style = textStyle(12.5.sp, FontWeight.Medium, NeonTheme.colors.error))
                }
                // Enabled only with a quote and no running buy, so a second tap cannot start a
                // parallel buy while busy is set.
                PrimaryButton(
                    text = if (isBusy(busy)) "Preparing\u2026" else "Confirm in wallet",
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp).semantics { },
                    height = 54.dp,
                    cornerRadius = 18.dp,
                    brush = SolidColor(accentColor),
                    glowColor = accentColor,
                    contentColor = Color(0xFF111111),
                    enabled = current != null && !isBusy(busy),
                    onClick = {
                        if (preview != null) {
                            // Preview only moves to the progress step; no buy is made.
                            step.value = SolPayStep.Progress
                        } else if (solWallet != null && evmWallet != null) {
                            // The coroutine belongs to this composable's scope, so it is cancelled
                            // if the screen leaves composition.
                            scope.launch {
                                // Busy is set before anything else so the form and the quote
                                // effect stop reacting during submission.
                                busy.value = true
                                error.value = null
                                try {
                                    // The quote is read again at launch time so the buy uses the
                                    // latest state; if it was cleared meanwhile, nothing is
                                    // submitted and busy is reset by finally.
                                    val confirmed = readQuote(quote)
                                    if (confirmed != null) {
                                        progressError.value = null
                                        // Flags and error are reset and the step switched before
                                        // the call, so any failure from PaySol.buy is routed to
                                        // the progress panel.
                                        done.value = listOf(false, false, false, false)
                                        step.value = SolPayStep.Progress
                                        // Slippage is passed in basis points; each callback index
                                        // marks that progress row done by replacing the list,
                                        // since an in-place change would not be seen by Compose.
                                        PaySol.buy(
                                            s.chain, s.address.orEmpty(), lamports, solWallet, evmWallet,
                                            slippage.intValue * 100, confirmed
                                        ) { index ->
                                            done.value = done.value.toMutableList().also { it[index] = true }
                                        }
                                        // After a successful buy the amount is cleared and the
                                        // caller is told; the flow stays on Progress.
                                        amount.value = ""
                                        onDone()
                                    }
                                } catch (e: Throwable) {
                                    // Prefers the error's detail, then the text for its code;
                                    // non-PaySol errors get the message for a null code.
                                    val message = (e as? PaySol.PaySolError)?.let { it.detail ?: PaySol.message(it.code) }
                                        ?: PaySol.message(null)
                                    // Errors before the switch to Progress stay on the review
                                    // form; later ones go to the progress panel.
                                    if (step.value == SolPayStep.Progress) {
                                        progressError.value = message
                                    } else {
                                        error.value = message
                                    }
                                } finally {
                                    // Always cleared, whether the buy finished, failed or had no
                                    // quote.
                                    busy.value = false
                                }
                            }
                        }
                    }
                )
                // Back keeps the current quote and typed amount.
                Text(
                    "Back",
                    Modifier.align(Alignment.CenterHorizontally)
                        .pressable { step.value = SolPayStep.Form }
                        .padding(6.dp),
                    style = textStyle(13.sp, FontWeight.Medium, NeonTheme.colors.textMuted)
                )
            }
        }
        // Progress rows are driven only by the done flags and progressError.
        SolPayStep.Progress -> {
            Column(
                Modifier.padding(top = 12.dp).fillMaxWidth().panel(20.dp).padding(16.dp).semantics { },
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text("Buying ${s.symbol.take(10)} with SOL", style = titleStyle(16.sp))
                // Four labels, matching the four entries of done by index.
                val steps = listOf(
                    "Signed in your Solana wallet",
                    "${formatNumber(solAmount, 4)} SOL sent on Solana",
                    "Swapping into ${s.symbol.take(10)} on $chainName",
                    "Done, coins in your wallet"
                )
                // Worked case for the active rule: done = [true, true, false, false] marks index 2
                // active. Index 3 is never active, so the last row shows no ellipsis and only
                // turns green when its flag is set.
                steps.forEachIndexed { index, label ->
                    val complete = done.value[index]
                    // The first unfinished step is the one in flight.
                    val active = !complete && progressError.value == null &&
                        (index == 0 || done.value[index - 1]) && index < 3
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.size(22.dp).clip(CircleShape).background(
                                if (complete) NeonTheme.colors.positive
                                else if (active) accentColor
                                else NeonTheme.colors.surface
                            ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                if (complete) "\u2713" else if (active) "\u2026" else "",
                                style = textStyle(
                                    12.sp,
                                    FontWeight.Bold,
                                    if (complete) NeonTheme.colors.onPositive else Color.Black
                                )
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        Text(label, style = textStyle(14.sp, color = NeonTheme.colors.textPrimary))
                    }
                }
                // An error replaces the timing hint; the rows stop showing an active step because
                // active requires no error.
                if (progressError.value != null) {
                    Text(
                        progressError.value!!,
                        style = textStyle(12.5.sp, FontWeight.Medium, NeonTheme.colors.error)
                    )
                } else {
                    Text(
                        "Usually 2\u201310 seconds. If the price moves past your slippage, your SOL is refunded automatically.",
                        Modifier.fillMaxWidth(),
                        style = textStyle(12.sp, color = NeonTheme.colors.textMuted).copy(textAlign = TextAlign.Center)
                    )
                }
                // The reset button appears once the last flag is set or an error is shown; it
                // returns to Form with cleared flags, and the step change re-keys the quote
                // effect.
                if (done.value[3] || progressError.value != null) {
                    PrimaryButton(
                        text = if (done.value[3]) "Buy more" else "Back",
                        modifier = Modifier.fillMaxWidth(),
                        height = 50.dp,
                        cornerRadius = 16.dp,
                        onClick = {
                            step.value = SolPayStep.Form
                            done.value = listOf(false, false, false, false)
                            progressError.value = null
                        }
                    )
                }
            }
        }
    }
}

/**
 * Reading a state's value during composition, even through a helper, subscribes the caller to that
 * state.
 */
private fun readQuote(state: MutableState<PaySol.Quote?>): PaySol.Quote? = state.value

/**
 * Called both during composition for enabled flags and inside tap handlers, where it reads the
 * value at tap time.
 */
internal fun isBusy(state: MutableState<Boolean>): Boolean = state.value

/**
 * Returns the SOL balance state value, null while unknown.
 */
private fun readBalance(state: MutableState<Double?>): Double? = state.value

/**
 * Returns the warning note, null when none is set.
 */
private fun readNote(state: MutableState<String?>): String? = state.value

/**
 * Current Solana address from the collected AuthStore flow, null when signed out.
 */
private fun readBuyWallet(state: State<String?>): String? = state.value

/**
 * Current EVM address from the collected AuthStore flow, null when none exists.
 */
private fun readBuyEvmWallet(state: State<String?>): String? = state.value

/**
 * Two-way toggle between paying with the coin's own chain currency (false) and paying with SOL
 * (true); the caller owns the flag and receives the tapped value through onChange.
 */
@Composable
fun ChainPicker(
    useSol: Boolean,
    symbol: String,
    chainName: String,
    enabled: Boolean,
    onChange: (Boolean) -> Unit
) {
    Row(
        Modifier.padding(top = 10.dp).fillMaxWidth(1f).semantics { },
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each option pairs the value it reports with its title and subtitle.
        val options = listOf(
            false to ("Pay with $symbol" to "$chainName wallet"),
            true to ("\u25ce Pay with SOL" to "Solana wallet")
        )
        for ((value, labels) in options) {
            val selected = useSol == value
            // The SOL option uses accentColor and the other the theme accent; the chosen one gets
            // a tinted background and a thicker border.
            val color = if (value) accentColor else NeonTheme.colors.accent
            Column(
                Modifier.weight(1f).clip(RoundedCornerShape(14.dp))
                    .background(if (selected) color.copy(alpha = 0.1f) else NeonTheme.colors.card)
                    .border(
                        if (selected) 1.5.dp else 1.dp,
                        if (selected) color else NeonTheme.colors.border,
                        RoundedCornerShape(14.dp)
                    )
                    .pressable(enabled = enabled) { onChange(value) }
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(labels.first, style = textStyle(14.sp, FontWeight.SemiBold, NeonTheme.colors.text))
                Text(labels.second, style = textStyle(11.sp, color = NeonTheme.colors.textSecondary))
            }
        }
    }
}

/**
 * Label on the left taking the remaining width and value right-aligned after an 8 dp gap;
 * highlight makes the value larger and bold.
 */
@Composable
private fun DetailRow(label: String, value: String, highlight: Boolean = false) {
    Row(Modifier.fillMaxWidth(1f)) {
        Text(
            label,
            Modifier.weight(1f),
            style = textStyle(13.sp, color = NeonTheme.colors.textSecondary)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            value,
            textAlign = TextAlign.End,
            style = if (highlight) labelStyle(13.5.sp, FontWeight.Bold)
            else labelStyle(13.sp, color = NeonTheme.colors.text)
        )
    }
}

/**
 * Sell screen: the coin amount is converted to base units, a sell quote is fetched, a gas top-up
 * may be needed first, and PaySol.sell reports stage names that drive the progress rows.
 */
@Composable
fun SellFlow(
    s: CoinState,
    onSignIn: () -> Unit,
    onDone: () -> Unit,
    preview: String?
) {
    // Display name of the chain, falling back to the raw key when EvmChains has no entry.
    val chainName = (EvmChains.ALL.firstOrNull { it.key == s.chain }?.name ?: s.chain)
    // Symbol cut to 10 characters for titles and progress labels.
    val symbol = s.symbol.take(10)
    val solWalletState = AuthStore.solanaAddressFlow.collectAsState()
    val evmWalletState = AuthStore.evmAddressFlow.collectAsState()
    // Preview uses fixed sample addresses so every branch of the form can render.
    val solWallet = if (preview != null) "9WzDXwBbmkg8ZTbNMqUxvQRAyrZzDsGYdLVL9zYtAWWM" else readSellWallet(solWalletState)
    val evmWallet = if (preview != null) "0x7a3100000000000000000000000000000000c21f" else readSellEvmWallet(evmWalletState)
    // The token, and with it its decimals, is used only when the coin has no mfEvm value.
    val token: TrendToken? = if (s.mfEvm == null) s.token else null
    // Without a token, 18 decimals are assumed for the base-unit conversion.
    val decimals = token?.decimals ?: 18
    // Holding used for the percent chips and the not-enough check; preview uses a fixed sample
    // amount matching its sample quote.
    val holding = if (preview != null) 293390.86 else s.tokens
    val amount = remember { mutableStateOf(if (preview != null) "293390.86" else "") }
    // Exact base-unit amount; when set it wins over the typed text, and any edit or percent chip
    // clears it.
    val rawAmount = remember { mutableStateOf<BigInteger?>(null) }
    val slippage = remember { mutableIntStateOf(3) }
    val quote = remember { mutableStateOf<PaySol.SellQuote?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val step = remember { mutableStateOf(if (preview == "progress") SolPayStep.Progress else SolPayStep.Form) }
    val busy = remember { mutableStateOf(false) }
    // Name of the current sell stage as reported by PaySol.sell; empty before a sell starts.
    // Preview "progress" starts at "bridging".
    val stage = remember { mutableStateOf(if (preview == "progress") "bridging" else "") }
    val progressError = remember { mutableStateOf<String?>(null) }
    // Holds the value returned by PaySol.sell.
    val requestId = remember { mutableStateOf<String?>(null) }
    // Route of the confirmed quote, frozen at confirm time so progress rows do not change if the
    // quote state changes later.
    val routeOverride = remember { mutableStateOf<String?>(null) }
    // Gas status for the coin's chain wallet; preview "gas" seeds a sample shortfall so the top-up
    // panel and button can be seen.
    val gas = remember {
        mutableStateOf(
            if (preview == "gas") {
                PaySol.Gas(BigInteger("14830000000000"), BigInteger.ZERO, BigInteger("60000000000000"))
            } else {
                null
            }
        )
    }
    // Top-up stage name; empty means no top-up running. It is both the top-up button label key and
    // the guard that stops quotes from writing gas.
    val gasStage = remember { mutableStateOf("") }
    // Caption shown under the holding line while it holds a value; percent chips clear it.
    val pctNote = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Token amount in base units: the exact raw amount if one is set, else the typed amount.
    val units: BigInteger = rawAmount.value
        ?: amount.value.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }?.let {
            // Moves the decimal point by the token's decimals and drops any remaining fraction:
            // "1.5" with 18 decimals gives 1500000000000000000, while "0.0000005" with 6 decimals
            // gives 0. A failure gives null, which falls back to zero.
            runCatching { it.movePointRight(decimals).toBigInteger() }.getOrNull()
        }
        ?: BigInteger.ZERO

    // Same keys as the buy flow plus rawAmount; the Progress flag reruns the effect when leaving
    // Progress so the form gets a fresh quote.
    LaunchedEffect(
        amount.value, rawAmount.value, slippage.intValue, evmWallet, solWallet,
        step.value == SolPayStep.Progress
    ) {
        // Unlike the buy flow, preview still calls the fetcher, which then returns the sample
        // quote.
        if (step.value != SolPayStep.Progress && !isSellBusy(busy)) {
            fetchSellQuote(units, evmWallet, solWallet, preview, quote, error, s, decimals, slippage, gasStage, gas)
        }
    }

    // Lamport amounts of the quote in SOL; without a quote both are 0.0.
    val solOut = (readSellQuote(quote)?.solOut ?: 0L) / 1E09
    val solMin = (readSellQuote(quote)?.solMin ?: 0L) / 1E09
    // USD sum of output, relay, app and gas amounts, with missing parts counted as zero; null only
    // when no quote is held.
    val totalUsd = readSellQuote(quote)?.let {
        (it.outUsd ?: 0.0) + (it.relayUsd ?: 0.0) + (it.appUsd ?: 0.0) + (it.gasUsd ?: 0.0)
    }
    // Pool fee in USD as poolPct percent of totalUsd: 1.5 on 10.0 gives 0.15.
    val poolUsd = if (readSellQuote(quote)?.poolPct != null && totalUsd != null) {
        readSellQuote(quote)!!.poolPct!! * totalUsd / 100
    } else {
        null
    }
    // Native currency symbol of the chain, defaulting to "ETH" for an unknown key.
    val nativeSymbol = (EvmChains.ALL.firstOrNull { it.key == s.chain }?.native ?: "ETH")
    // True only when the gas state reports a shortfall; preview shows it only in "gas" mode.
    val needsGas = (preview == null || preview == "gas") && gas.value?.short == true
    // The typed amount is compared with a small tolerance: holding 100 allows up to 100.0001. An
    // exact raw amount skips the check, and preview never blocks.
    val notEnough = preview == null &&
        (amount.value.toDoubleOrNull() ?: 0.0) > holding * 1.000001 && rawAmount.value == null

    when (step.value) {
        SolPayStep.Form -> {
            Column(
                Modifier.padding(top = 10.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth().panel(20.dp).padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val amountStyle = textStyle(30.sp, FontWeight.Bold, NeonTheme.colors.textPrimary, (-1.2).sp)
                    Box(Modifier.weight(1f)) {
                        if (amount.value.isEmpty()) {
                            Text("0", style = amountStyle.copy(color = NeonTheme.colors.textPrimary.copy(alpha = 0.3f)))
                        }
                        // Typing clears the raw amount so units follows the text again.
                        BasicTextField(
                            value = amount.value,
                            onValueChange = {
                                amount.value = it
                                rawAmount.value = null
                            },
                            modifier = Modifier.fillMaxWidth().semantics { },
                            enabled = !isSellBusy(busy),
                            textStyle = amountStyle,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true,
                            cursorBrush = SolidColor(accentColor)
                        )
                    }
                    Text(s.symbol.take(8), style = textStyle(20.sp, FontWeight.Bold))
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                    // Percent of holding written as plain text without trailing zeros: 50% of
                    // 293390.86 writes "146695.43".
                    for (pct in listOf(25, 50, 75, 100)) {
                        Box(
                            Modifier.weight(1f).height(36.dp).clip(RoundedCornerShape(12.dp))
                                .background(NeonTheme.colors.surface)
                                .border(1.dp, NeonTheme.colors.border, RoundedCornerShape(12.dp))
                                .pressable(enabled = !isSellBusy(busy)) {
                                    pctNote.value = null
                                    rawAmount.value = null
                                    // toPlainString avoids exponent notation, which
                                    // toBigDecimalOrNull would still parse but the user should not
                                    // see.
                                    amount.value = (holding * pct / 100).toBigDecimal().stripTrailingZeros().toPlainString()
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                if (pct == 100) "Max" else "$pct%",
                                style = labelStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.chipText)
                            )
                        }
                    }
                }
                // Holding line uses the same amount the percent chips use.
                Text(
                    "Holding ${formatAmount(holding)} ${s.symbol.take(8)}",
                    style = textStyle(12.sp, color = NeonTheme.colors.textMuted)
                )
                readCaption(pctNote)?.let {
                    Text(it, style = textStyle(12.sp, color = NeonTheme.colors.warning))
                }
                // The gas panel appears only with a shortfall, both wallets and a gas value, using
                // its have and need amounts.
                val gasNeed = gas.value
                if (needsGas && evmWallet != null && solWallet != null && gasNeed != null) {
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                            .background(accentColor.copy(alpha = 0.1f))
                            .border(1.dp, accentColor.copy(alpha = 0.6f), RoundedCornerShape(14.dp))
                            .padding(12.dp)
                            .semantics { }
                    ) {
                        Text(
                            "Network fee needed on $chainName",
                            style = textStyle(13.5.sp, FontWeight.SemiBold, NeonTheme.colors.textPrimary)
                        )
                        // Coins with an mfEvm value are described as sending more transactions
                        // than the others.
                        val transactions = if (s.mfEvm != null) "2\u20134" else "1\u20132"
                        // Amounts come from PaySol.ethStr in the chain's native symbol.
                        Text(
                            "Selling sends $transactions transactions from your $chainName wallet. It has " +
                                "${PaySol.ethStr(gasNeed.have)} $nativeSymbol; you need about " +
                                "${PaySol.ethStr(gasNeed.need)} $nativeSymbol. Get it with SOL in one tap " +
                                "(about \$0.15, the rest stays in your wallet for next time).",
                            Modifier.padding(top = 4.dp),
                            style = textStyle(12.5.sp, color = NeonTheme.colors.textMuted)
                        )
                    }
                }
                // Estimate rows exist only while a quote is held; the block's value feeds the
                // loading hint below.
                val shown = readSellQuote(quote)?.let { current ->
                    DetailRow(
                        "You get (est.)",
                        "${formatNumber(solOut, 5)} SOL" + (current.outUsd?.let { " \u2248 ${formatUsd(it)}" } ?: ""),
                        true
                    )
                    DetailRow("Min received", "${formatNumber(solMin, 5)} SOL")
                    // ETA shown is the quote's etaSec plus 10, never below 5: null gives 15, 0
                    // gives 10.
                    DetailRow("Arrives in", "~${maxOf(5, (current.etaSec ?: 5) + 10)} sec")
                }
                // "Getting best price" appears only when a positive amount, both wallets and no
                // error leave a quote pending.
                if (shown == null && units.signum() > 0 && evmWallet != null && solWallet != null && error.value == null) {
                    Text("Getting best price\u2026", style = textStyle(12.5.sp, color = NeonTheme.colors.textMuted))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Max slippage",
                        Modifier.weight(1f),
                        style = textStyle(12.5.sp, color = NeonTheme.colors.textMuted)
                    )
                    for (pct in listOf(1, 3, 5, 10)) {
                        val selected = slippage.intValue == pct
                        Text(
                            "$pct%",
                            Modifier.padding(start = 6.dp).clip(RoundedCornerShape(10.dp))
                                .background(if (selected) NeonTheme.colors.positive.copy(alpha = 0.14f) else NeonTheme.colors.surface)
                                .border(
                                    1.dp,
                                    if (selected) NeonTheme.colors.positive else NeonTheme.colors.border,
                                    RoundedCornerShape(10.dp)
                                )
                                .pressable(enabled = !isSellBusy(busy)) { slippage.intValue = pct }
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                            style = labelStyle(
                                12.5.sp,
                                FontWeight.SemiBold,
                                if (selected) NeonTheme.colors.positive else NeonTheme.colors.chipText
                            )
                        )
                    }
                }
                error.value?.let {
                    Text(
                        it,
                        Modifier.semantics { },
                        style = textStyle(12.5.sp, FontWeight.Medium, NeonTheme.colors.error)
                    )
                }
                when {
                    // Checked in order: no Solana wallet asks for sign-in, no EVM wallet shows the
                    // setup card, a gas shortfall shows the top-up button, otherwise the sell
                    // button.
                    solWallet == null -> PrimaryButton(
                        text = "Sign in to receive SOL",
                        modifier = Modifier.fillMaxWidth(),
                        height = 56.dp,
                        cornerRadius = 18.dp,
                        brush = Brush.linearGradient(listOf(NeonTheme.colors.brandStart, NeonTheme.colors.brandEnd)),
                        glowColor = NeonTheme.colors.brandStart,
                        contentColor = Color.White,
                        onClick = onSignIn
                    )
                    evmWallet == null -> WalletSetupCard(chainName)
                    // The label follows gasStage; the names "bridge" and "sign" come from the
                    // topUpGas callback, while "quote" and "check" are set here. The button is
                    // usable only when no top-up runs and no sell is busy.
                    needsGas -> PrimaryButton(
                        text = when (gasStage.value) {
                            "bridge" -> "Sending gas\u2026 (5\u201320 s)"
                            "sign" -> "Approve in your Solana wallet\u2026"
                            "check" -> "Checking\u2026"
                            "quote" -> "Preparing\u2026"
                            else -> "Get gas with SOL \u00b7 1 signature"
                        },
                        modifier = Modifier.fillMaxWidth().semantics { },
                        height = 56.dp,
                        cornerRadius = 18.dp,
                        brush = SolidColor(accentColor),
                        glowColor = accentColor,
                        contentColor = Color(0xFF111111),
                        enabled = gasStage.value.isEmpty() && !isSellBusy(busy),
                        onClick = {
                            if (preview == null) {
                                // Preview does nothing on tap, so the gas panel stays visible
                                // there.
                                scope.launch {
                                    error.value = null
                                    try {
                                        // Set before the call so the button is disabled at once
                                        // and a quote fetched during the top-up leaves gas
                                        // untouched.
                                        gasStage.value = "quote"
                                        PaySol.topUpGas(s.chain, s.address.orEmpty(), evmWallet, solWallet, units) { gasStage.value = it }
                                        // After the top-up, gas is cleared so needsGas turns false
                                        // and the sell button replaces the top-up button.
                                        gasStage.value = "check"
                                        gas.value = null
                                    } catch (e: Throwable) {
                                        // A failed top-up shows the text for the error's code; a
                                        // non-PaySol error maps to the null code.
                                        error.value = PaySol.message((e as? PaySol.PaySolError)?.code)
                                    } finally {
                                        // Reset in every case, which re-enables the button and
                                        // lets later quotes write gas again.
                                        gasStage.value = ""
                                    }
                                }
                            }
                        }
                    )
                    else -> PrimaryButton(
                        text = if (notEnough) "Not enough ${s.symbol.take(8)}" else "Sell for SOL \u00b7 sell + bridge",
                        modifier = Modifier.fillMaxWidth().semantics { },
                        height = 56.dp,
                        cornerRadius = 18.dp,
                        brush = SolidColor(accentColor),
                        glowColor = accentColor,
                        contentColor = Color(0xFF111111),
                        enabled = readSellQuote(quote) != null && !isSellBusy(busy) && !notEnough,
                        onClick = { step.value = SolPayStep.Review }
                    )
                }
                // Shortened Solana address, first and last 4 characters, appended only when signed
                // in.
                val solTarget = solWallet?.let { " \u00b7 SOL to ${it.take(4)}\u2026${it.takeLast(4)}" } ?: ""
                Text(
                    "Sold from your Coinhaven $chainName wallet$solTarget",
                    Modifier.fillMaxWidth(),
                    style = textStyle(11.5.sp, color = NeonTheme.colors.textMuted).copy(textAlign = TextAlign.Center)
                )
            }
        }
        // Review shows the quote held in state; moving between Form and Review changes no effect
        // key, so no refetch happens.
        SolPayStep.Review -> {
            Column(
                Modifier.padding(top = 12.dp).fillMaxWidth().panel(20.dp).padding(16.dp).semantics { },
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val current = readSellQuote(quote)
                Text("Quote breakdown", style = titleStyle(16.sp))
                if (current != null) {
                    // The USD figure in brackets adds the pool fee back onto totalUsd, giving the
                    // value before the pool fee.
                    DetailRow(
                        "You sell",
                        "${formatAmount(current.coinIn)} ${s.symbol.take(8)}" +
                            (totalUsd?.let { " (${formatUsd(it + (poolUsd ?: 0.0))})" } ?: ""),
                        true
                    )
                    current.poolPct?.let { pct ->
                        DetailRow(
                            "Coin trading fee ${formatNumber(pct, 2)}% (in pool)",
                            poolUsd?.let { formatUsd(it) } ?: "\u2013"
                        )
                    }
                    DetailRow("Bridge fee (Relay)", current.relayUsd?.let { formatUsd(it) } ?: "\u2013")
                    if (current.appBps > 0) {
                        DetailRow(
                            "Coinhaven cross-chain fee ${formatNumber(current.appBps / 100.0, 2)}%",
                            current.appUsd?.let { formatUsd(it) } ?: "\u2013"
                        )
                    }
                    DetailRow(
                        "Gas ($chainName + Solana)",
                        current.gasUsd?.let { if (it < 0.01) "< \$0.01" else formatUsd(it) } ?: "\u2013"
                    )
                    Box(Modifier.fillMaxWidth().height(1.dp).background(NeonTheme.colors.border))
                    // Estimate uses the quote's solOut in SOL and its outUsd when present.
                    DetailRow(
                        "You get (est.)",
                        "${formatNumber(solOut, 5)} SOL" + (current.outUsd?.let { " (${formatUsd(it)})" } ?: ""),
                        true
                    )
                    // Minimum SOL labelled with the slippage percent currently selected.
                    DetailRow("Min received (${slippage.intValue}% slippage)", "${formatNumber(solMin, 5)} SOL")
                    // Route "pool" is described as swapping to ETH on the chain before bridging;
                    // any other route as going straight to SOL.
                    DetailRow(
                        "Route",
                        if (current.route == "pool") "${s.symbol.take(8)} \u2192 ETH on $chainName \u2192 SOL"
                        else "${s.symbol.take(8)} \u2192 SOL"
                    )
                    // Destination row shows the shortened Solana address, or a dash when signed
                    // out.
                    DetailRow(
                        "SOL goes to",
                        solWallet?.let { "Solana wallet ${it.take(4)}\u2026${it.takeLast(4)}" } ?: "\u2013"
                    )
                } else {
                    Text("Refreshing price\u2026", style = textStyle(13.sp, color = NeonTheme.colors.textMuted))
                }
                error.value?.let {
                    Text(it, style = textStyle(12.5.sp, FontWeight.Medium, NeonTheme.colors.error))
                }
                // Label depends on busy first, then on whether the quote's route is "pool".
                PrimaryButton(
                    text = when {
                        isSellBusy(busy) -> "Preparing\u2026"
                        current?.route == "pool" -> "Confirm \u00b7 sell + bridge"
                        else -> "Confirm"
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp).semantics { },
                    height = 54.dp,
                    cornerRadius = 18.dp,
                    brush = SolidColor(accentColor),
                    glowColor = accentColor,
                    contentColor = Color(0xFF111111),
                    enabled = current != null && !isSellBusy(busy),
                    onClick = {
                        if (preview != null) {
                            step.value = SolPayStep.Progress
                        } else if (evmWallet != null && solWallet != null) {
                            // Coroutine in this composable's scope; cancelled if the screen leaves
                            // composition.
                            scope.launch {
                                busy.value = true
                                error.value = null
                                try {
                                    // Quote read at launch time; if it is null nothing is sent and
                                    // finally clears busy.
                                    val confirmed = readSellQuote(quote)
                                    if (confirmed != null) {
                                        progressError.value = null
                                        // Route and first stage are set before the switch to
                                        // Progress so the rows render correctly at once and errors
                                        // from PaySol.sell go to the progress panel.
                                        routeOverride.value = confirmed.route
                                        stage.value = "swap"
                                        step.value = SolPayStep.Progress
                                        // Slippage is passed in basis points along with needsGas
                                        // and the native symbol; every stage name from the
                                        // callback replaces stage and moves the progress rows.
                                        requestId.value = PaySol.sell(
                                            s.chain, s.address.orEmpty(), units, decimals, evmWallet, solWallet,
                                            slippage.intValue * 100, confirmed, needsGas, nativeSymbol
                                        ) { stage.value = it }
                                        // On success the stage is forced to "done", the amount
                                        // inputs and gas status are cleared, and the caller is
                                        // told; the flow stays on Progress.
                                        stage.value = "done"
                                        amount.value = ""
                                        rawAmount.value = null
                                        gas.value = null
                                        onDone()
                                    }
                                } catch (e: Throwable) {
                                    // Prefers the error's detail, then the text for its code;
                                    // non-PaySol errors get the message for a null code.
                                    val message = (e as? PaySol.PaySolError)?.let { it.detail ?: PaySol.message(it.code) }
                                        ?: PaySol.message(null)
                                    // Only errors raised before the switch to Progress stay on the
                                    // review form.
                                    if (step.value == SolPayStep.Progress) {
                                        progressError.value = message
                                    } else {
                                        error.value = message
                                    }
                                } finally {
                                    busy.value = false
                                }
                            }
                        }
                    }
                )
                Text(
                    "Your Coinhaven $chainName wallet signs the sell (plus a one-time approval) and then the bridge.",
                    Modifier.fillMaxWidth(),
                    style = textStyle(11.5.sp, color = NeonTheme.colors.textMuted).copy(textAlign = TextAlign.Center)
                )
                Text(
                    "Back",
                    Modifier.align(Alignment.CenterHorizontally)
                        .pressable { step.value = SolPayStep.Form }
                        .padding(6.dp),
                    style = textStyle(13.sp, FontWeight.Medium, NeonTheme.colors.textMuted)
                )
            }
        }
        // Progress rows are derived from the stage name and progressError.
        SolPayStep.Progress -> {
            Column(
                Modifier.padding(top = 12.dp).fillMaxWidth().panel(20.dp).padding(16.dp).semantics { },
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text("Selling $symbol for SOL", style = titleStyle(16.sp))
                // Fixed order of stage names; a row is complete once the current stage's index
                // passes its own.
                val stages = listOf("swap", "bridge", "bridging", "done")
                // The frozen route wins, then the current quote's route, then "pool".
                val route = readRouteOverride(routeOverride) ?: readSellQuote(quote)?.route ?: "pool"
                val viaPool = route == "pool"
                // The approval counts as part of the swap step.
                val currentIndex = stages.indexOf(if (stage.value == "approve") "swap" else stage.value)
                // Pool routes get an extra first "swap" row; other routes start with the coin
                // itself going to the bridge. With a non-pool route and stage "swap", no row is
                // active until the stage reaches "bridge".
                val rows = (
                    if (viaPool) {
                        listOf(
                            "swap" to "Sold ${formatAmount(readSellQuote(quote)?.coinIn ?: holding)} $symbol for ETH on $chainName"
                        )
                    } else {
                        emptyList()
                    }
                    ) + listOf(
                    "bridge" to (if (viaPool) "ETH" else symbol) + " sent to the bridge",
                    "bridging" to "Bridging to Solana",
                    "done" to "Done, SOL in your Solana wallet"
                )
                // Worked case: stage "bridge" gives index 1, so "swap" is complete and "bridge"
                // active; an empty or unknown stage gives -1 and nothing is complete or active.
                for ((key, label) in rows) {
                    val keyIndex = stages.indexOf(key)
                    // Stage "done" marks every row complete, including the last one.
                    val complete = stage.value == "done" || currentIndex > keyIndex
                    val active = !complete && progressError.value == null && currentIndex == keyIndex
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.size(22.dp).clip(CircleShape).background(
                                if (complete) NeonTheme.colors.positive
                                else if (active) accentColor
                                else NeonTheme.colors.surface
                            ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                if (complete) "\u2713" else if (active) "\u2026" else "",
                                style = textStyle(
                                    12.sp,
                                    FontWeight.Bold,
                                    if (complete) NeonTheme.colors.onPositive else Color.Black
                                )
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        Text(label, style = textStyle(14.sp, color = NeonTheme.colors.textPrimary))
                    }
                }
                // An error replaces the timing hint and stops any row from showing as active.
                if (progressError.value != null) {
                    Text(
                        progressError.value!!,
                        style = textStyle(12.5.sp, FontWeight.Medium, NeonTheme.colors.error)
                    )
                } else {
                    Text(
                        "Usually 5\u201330 seconds. If the bridge can't fill, it refunds your $chainName wallet automatically.",
                        Modifier.fillMaxWidth(),
                        style = textStyle(12.sp, color = NeonTheme.colors.textMuted).copy(textAlign = TextAlign.Center)
                    )
                }
                // The reset button appears when the sell is done or has failed; "Sell more" only
                // when done without an error. It returns to Form with an empty stage.
                if (stage.value == "done" || progressError.value != null) {
                    PrimaryButton(
                        text = if (stage.value == "done" && progressError.value == null) "Sell more" else "Back",
                        modifier = Modifier.fillMaxWidth(),
                        height = 50.dp,
                        cornerRadius = 16.dp,
                        onClick = {
                            step.value = SolPayStep.Form
                            stage.value = ""
                            progressError.value = null
                        }
                    )
                }
            }
        }
    }
}

/**
 * Current Solana address from the collected AuthStore flow, null when signed out.
 */
private fun readSellWallet(state: State<String?>): String? = state.value

/**
 * Current EVM address from the collected AuthStore flow, null when none exists.
 */
private fun readSellEvmWallet(state: State<String?>): String? = state.value

/**
 * Returns the sell quote state, null when no quote is held.
 */
private fun readSellQuote(state: MutableState<PaySol.SellQuote?>): PaySol.SellQuote? = state.value

/**
 * Called both during composition and inside tap handlers, where it reads busy at tap time.
 */
internal fun isSellBusy(state: MutableState<Boolean>): Boolean = state.value

/**
 * Returns the route frozen at confirm time, null before any sell is confirmed.
 */
private fun readRouteOverride(state: MutableState<String?>): String? = state.value

/**
 * Returns the caption under the holding line, null when none is set.
 */
private fun readCaption(state: MutableState<String?>): String? = state.value

/**
 * Two-way toggle between receiving the coin on its chain (false) and receiving SOL (true); the
 * caller owns the flag and gets the tapped value through onChange.
 */
@Composable
fun ReceiveChainPicker(
    receiveSol: Boolean,
    symbol: String,
    chainName: String,
    enabled: Boolean,
    onChange: (Boolean) -> Unit
) {
    Row(
        Modifier.padding(top = 10.dp).fillMaxWidth(1f).semantics { },
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each option pairs the value it reports with its title and subtitle.
        val options = listOf(
            false to ("Receive $symbol" to "$chainName wallet"),
            true to ("\u25ce Receive SOL" to "Solana wallet")
        )
        for ((value, labels) in options) {
            val selected = receiveSol == value
            // The SOL option uses accentColor and the other the theme accent; the chosen one is
            // tinted with a thicker border.
            val color = if (value) accentColor else NeonTheme.colors.accent
            Column(
                Modifier.weight(1f).clip(RoundedCornerShape(14.dp))
                    .background(if (selected) color.copy(alpha = 0.1f) else NeonTheme.colors.card)
                    .border(
                        if (selected) 1.5.dp else 1.dp,
                        if (selected) color else NeonTheme.colors.border,
                        RoundedCornerShape(14.dp)
                    )
                    .pressable(enabled = enabled) { onChange(value) }
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(labels.first, style = textStyle(14.sp, FontWeight.SemiBold, NeonTheme.colors.text))
                Text(labels.second, style = textStyle(11.sp, color = NeonTheme.colors.textSecondary))
            }
        }
    }
}

// Fetch a live buy quote; on failure the quote is cleared and the error text set.
internal suspend fun fetchBuyQuote(
    lamports: Long,
    solWallet: String?,
    evmWallet: String?,
    coin: CoinState,
    slippage: MutableIntState,
    state: MutableState<PaySol.Quote?>,
    errorState: MutableState<String?>
): PaySol.Quote? {
    // Without a positive amount and both wallets, nothing is fetched, the stored quote is cleared
    // and the error is left as it is.
    if (lamports > 0L && solWallet != null && evmWallet != null) {
        // Reads the shared PaySol object once for the call below.
        val sol = PaySol
        val chain = coin.chain
        // A coin without an address returns null before any request is made.
        val address = coin.address ?: return null
        // Percent to basis points: 3 becomes 300.
        val slippageBps = slippage.intValue * 100

        return try {
            // A successful quote replaces the stored one and clears any earlier error text.
            val quote = sol.quote(chain, address, lamports, solWallet, evmWallet, slippageBps)
            state.value = quote
            errorState.value = null
            quote
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a LaunchedEffect restarted by a new key stops here
            // instead of writing an error.
            throw e
        } catch (e: Throwable) {
            state.value = null
            // Error text prefers the error's detail, then the text for its code; non-PaySol errors
            // map to the null code.
            val detail = (e as? PaySol.PaySolError)?.let { it.detail ?: PaySol.message(it.code) } ?: PaySol.message(null)
            errorState.value = detail
            null
        }
    }
    // Reached only when the guard above fails, since the try expression returns from inside the
    // block.
    state.value = null
    return null
}

// Fetch a live sell quote. In preview mode the sample quote is used. The gas
// shortfall from the quote is only taken while no gas top-up is running.
internal suspend fun fetchSellQuote(
    units: BigInteger,
    evmWallet: String?,
    solWallet: String?,
    preview: String?,
    state: MutableState<PaySol.SellQuote?>,
    errorState: MutableState<String?>,
    coin: CoinState,
    decimals: Int,
    slippage: MutableIntState,
    gasStageState: MutableState<String>,
    gasState: MutableState<PaySol.Gas?>
): PaySol.SellQuote? {
    // Zero or negative units, or a missing wallet, clear the quote and leave the error text
    // unchanged.
    if (units.signum() <= 0 || evmWallet == null || solWallet == null) {
        state.value = null
        return null
    }
    // Preview uses the sample quote and never touches gas, so the seeded preview gas value stays.
    if (preview != null) {
        state.value = previewQuote
        errorState.value = null
        return state.value
    }
    // The request takes units in base units, the token's decimals and slippage converted to basis
    // points.
    return try {
        val sol = PaySol
        val quote = sol.sellQuote(
            coin.chain, coin.address ?: return null, units, decimals, evmWallet, solWallet,
            slippage.intValue * 100
        )
        state.value = quote
        errorState.value = null
        // While gasStage is non-empty the previous gas value is kept, so only the top-up path
        // changes it until its finally block resets the stage.
        if (gasStageState.value.length == 0) gasState.value = quote.gas
        quote
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Any other failure clears the quote, which disables the sell and confirm buttons.
        state.value = null
        val code = (e as? PaySol.PaySolError)?.code
        // Two codes get a "_sell" suffix so PaySol.message can return sell-side text for them:
        // "no_route" becomes "no_route_sell"; other codes, and null, pass through unchanged.
        val adjusted = if (code == "too_small" || code == "no_route") code + "_sell" else code
        errorState.value = PaySol.message(adjusted)
        null
    }
}
