/*
 * Renders the body of a swap sheet and reports the user's pick through onTokenSelect, along with
 * whether they are buying. Chain chips write selectedChain and the direction segments write isBuy.
 * Because both are MutableState, each tap recomposes the whole body, which rebuilds the route
 * text, the token list and the paste field. The token list combines an optional USDC entry for the
 * current chain with the wallet lines. In buy mode, a pasted address is checked and then sent
 * through the same callback with true.
 */
package app.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market.ChainRegistry
import app.market.MarketFormatter
import `fun`.beldara.app.data.EvmChains
import app.icons.tokenIcon as NeonIcon
import app.theme.appColors
import app.icons.ChainIcon as ChainBadge
import app.ui.NeonButton
import app.ui.ChainChip as SelectableChip
import app.ui.RowDivider as SheetDivider
import app.ui.cardSurface
import app.ui.monoStyle
import app.ui.pressable
import app.ui.textStyle
import app.ui.titleStyle
import app.trade2.WalletLine
import java.util.regex.Pattern

/**
 * The caller owns the three MutableState fields and the wallet list, so the sheet and its host
 * always read and write the same selection.
 */
class SwapSheetContent(
    val chains: List<String>,
    val onTokenSelect: (String, Boolean) -> Unit,

    val selectedChain: MutableState<String>,
    val tokenSymbol: String,
    val isBuy: MutableState<Boolean>,
    val tokenAddresses: ArrayList<WalletLine>,
    val tokenAddress: MutableState<String>,

) {
    @Composable
    operator fun invoke(columnScope : ColumnScope) {
        Text("Swap", style = titleStyle(22.sp))
        // The key "solana" selects fixed text. Any other key is looked up in ChainRegistry so the
        // text can name that chain's native asset.
        Text(
            if (selectedChain.value == "solana") "Best route via Jupiter. You see the exact amount before you confirm."
            else "Best route via 0x on ${ChainRegistry.findChain(selectedChain.value).native}.",
            modifier = Modifier.padding(top = 4.dp),
            style = textStyle(13.5.sp, color = appColors().textMuted),
        )
        // Chips appear only when there are at least two chains. With one chain, selectedChain
        // keeps whatever value the caller set.
        if (chains.size > 1) {
            Row(
                modifier = Modifier.padding(top = 12.dp).horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (chain in chains) {
                    // Each non-solana key must match the key of an entry in EvmChains.ALL, which
                    // supplies its short label.
                    val label = if (chain == "solana") "Solana"
                    else EvmChains.ALL.first { it.key == chain }.short
                    SelectableChip(label, selectedChain.value == chain, icon = { ChainBadge(chain) }) { selectedChain.value = chain }
                }
            }
        }

        // Direction switch: buying the token with the chain asset or selling it back.
        Row(modifier = Modifier.fillMaxWidth().padding(top = 14.dp).cardSurface(16.dp).padding(4.dp)) {
            // true stands for buying, so the first segment reads tokenSymbol → token and the
            // second reads Token → tokenSymbol.
            for ((value, label) in listOf(true to "$tokenSymbol \u2192 token", false to "Token \u2192 $tokenSymbol")) {
                Text(
                    label,
                    modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                        .background(if (isBuy.value == value) appColors().segmentSelected else Color.Transparent)
                        .pressable { isBuy.value = value }
                        .padding(vertical = 10.dp),
                    textAlign = TextAlign.Center,
                    style = textStyle(
                        14.sp,
                        FontWeight.SemiBold,
                        if (isBuy.value == value) appColors().textPrimary else appColors().textMuted,
                    ),
                )
            }
        }
        Text(
            if (isBuy.value) "Buy" else "Sell",
            modifier = Modifier.padding(start = 4.dp, top = 14.dp, bottom = 6.dp),
            style = textStyle(13.sp, FontWeight.SemiBold, appColors().textMuted),
        )

        Column(modifier = Modifier.fillMaxWidth().cardSurface(18.dp)) {
            // Each option: key, title, subtitle.
            val options = ArrayList<Triple<String, String, String>>()
            // A null lookup means this chain has no USDC entry, so the list starts empty.
            tokenAddressMap()[selectedChain.value]?.let { address ->
                // When selling, USDC is only offered if the wallet holds it.
                if (isBuy.value || tokenAddresses.any { it.key?.equals(address, ignoreCase = true) == true }) {
                    // USDC and pasted addresses go through chainScopedKey, while wallet lines pass
                    // their raw key.
                    options += Triple(chainScopedKey(selectedChain, address), "USDC", "USD Coin")
                }
            }
            tokenAddresses.forEach { line ->
                if (!(line.key ?: "").equals(tokenAddressMap()[selectedChain.value] ?: "~", ignoreCase = true)) {
                    val address = line.key ?: return@forEach
                    // The subtitle shows the amount to four places and the USD value to two
                    // digits, joined by a middle dot.
                    options += Triple(address, line.chain, MarketFormatter.formatFixed(line.amount, 4) + " · " + MarketFormatter.formatUsdDigits(line.usd, 2))
                }
            }
            // This shows when there is no USDC option, for example when selling without holding
            // it, and no wallet line has a key.
            if (options.isEmpty()) {
                Text(
                    "No tokens on this chain yet.",
                    modifier = Modifier.padding(16.dp),
                    style = textStyle(13.sp, color = appColors().textMuted),
                )
            }
            // A divider goes between rows but not above the first one. A tap sends the row's key
            // together with the direction at the moment of the tap.
            options.forEachIndexed { index, (key, title, subtitle) ->
                if (index > 0) SheetDivider()
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .pressable { onTokenSelect(key, isBuy.value) }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(title, style = textStyle(15.sp, FontWeight.Bold))
                        Text(subtitle, style = monoStyle(11.5.sp, FontWeight.Medium, appColors().textMuted))
                    }
                    NeonIcon("chev", 16.dp, appColors().textMuted)
                }
            }
        }
        if (isBuy.value) {

            val address = tokenAddress.value
            labeledInput("Or paste a token address", address, modifier = Modifier.padding(top = 12.dp), singleLine = true) { tokenAddress.value = it }
            // valid is recomputed on every recomposition from the current text. On solana, the
            // text needs 32 to 44 characters and must not start with 0x. On other chains, it must
            // be 0x plus exactly 40 hex digits in either case, which is 42 characters in total.
            val valid = if (selectedChain.value == "solana")
                !(tokenAddress.value.length !in 32..44 || tokenAddress.value.startsWith("0x"))
            else Pattern.compile("^0x[0-9a-fA-F]{40}$").matcher(tokenAddress.value).matches()
            Spacer(Modifier.height(12.dp))
            NeonButton("Continue", Modifier.fillMaxWidth(), icon = "swap", height = 52.dp, iconSize = 17.dp) {
                // Invalid input makes the button do nothing. Valid input is passed through
                // chainScopedKey, and true is sent because this branch only exists when buying.
                if (valid) onTokenSelect(chainScopedKey(selectedChain, tokenAddress.value), true)
            }
        }
    }
}
