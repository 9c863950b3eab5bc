/*
 * Renders a send form as an extension on a column: a chain picker, a recipient field, an amount
 * field with a Max shortcut, status and error text, and a slide-to-confirm button. The three
 * MutableState holders from the caller hold the chain key, amount text and recipient text; every
 * input and click handler writes to them. The numeric amount and balance arrive as separate
 * parameters and drive the fiat estimate, the checks and the sending step. Confirming calls
 * sendEvm or sendSol on the view model, clears the amount text and then calls onSend.
 */
package app.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `fun`.beldara.app.data.EvmChains
import app.market.MarketFormatter.formatFixed
import app.market.MarketFormatter.formatUsdDigits
import app.theme.neonColors
import app.trade2.TradeViewModel
import app.trade2.WalletState
import app.icons.ChainIcon
import app.trade2.sendEvm
import app.trade2.sendSol
import app.ui.ChainChip
import app.ui.SlideButton
import app.ui.bodyStyle
import app.ui.Components.displayStyle
import app.ui.monoStyle
import app.ui.pressable as neonClickable
import app.ui.panel as neonPanel

/**
 * Content of the send sheet.
 *
 * Lets you pick the chain (Solana or one of the visible EVM chains), enter a
 * recipient address and an amount, and send with a slide.
 */
@Composable
fun ColumnScope.`invoke`(
    symbol: String,
    isEvm: Boolean,
    chain: EvmChains.C?,
    draft: WalletState,
    qrResult: ScanResult?,
    amount: Double,
    balance: Double,
    sender: TradeViewModel,
    onSend: () -> Unit,
    chainState: MutableState<String>,
    amountState: MutableState<String>,
    recipientState: MutableState<String>,
    exchangeRate: Double,
) {
    Text(text = "Send $symbol", style = displayStyle(22.sp))
    // When chain is null, the EVM hint falls back to the word "EVM" in place of a chain name.
    val hint = if (isEvm) "To any ${chain?.name ?: "EVM"} (0x) address. Transfers are final." else "To any Solana address. Transfers are final."
    Text(
        text = hint,
        modifier = Modifier.padding(top = 4.dp),
        style = bodyStyle(13.5.sp, color = neonColors().muted),
    )

    // The chain row appears for EVM sends, or for Solana sends when the wallet state has an
    // address.
    if ((draft.address != null) || isEvm) {
        Row(
            modifier = Modifier.padding(top = 12.dp).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Solana always comes first, followed by the visible EVM chains in their list order.
            val chains = listOf("solana") + (EvmChains.VISIBLE.map { it.key })
            for (it in chains){
                // first throws if no entry in ALL has the key, so each visible key is expected to
                // appear in ALL.
                val label = if (it == "solana") "Solana" else (EvmChains.ALL.first { it0 -> (it0.key == it) }).short
                val selected = (chainState.value == it)
                // The handler is keyed on the chain key. It reads and writes the state holders
                // only when clicked, so the current values are used.
                val onClick: () -> Unit = remember(it) {
                    {
                        chainState.value = it
                        // Clearing the amount on a chain switch stops an amount typed for one
                        // asset from carrying over to another.
                        amountState.value = ""
                    }
                }
                ChainChip(label, selected, icon = { ChainIcon(it) }, onClick = onClick)
            }
        }
    }
    val recipient = recipientState.value
    // The text is stored as typed, with no trimming. Validity is computed further down on every
    // recomposition.
    val onRecipientChange: (String) -> Unit = remember {
        { out: String ->
            recipientState.value = out
        }
    }
    labeledInput("Recipient address", recipient, Modifier.padding(top = 16.dp), true, onChange = onRecipientChange)
    // The QR note is live-region polite, so screen readers announce it when it appears. It stays
    // visible as long as a scan result is present, even after edits.
    if (qrResult != null) {
        Text(
            text = "Filled in from the QR code. Check it before you send.",
            modifier = Modifier.padding(start = 4.dp, top = 6.dp).semantics { liveRegion = LiveRegionMode.Polite },
            style = bodyStyle(12.sp, color = neonColors().link),
        )
    }
    Row(
        modifier = Modifier.padding(top = 12.dp).fillMaxWidth().neonPanel(18.dp).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this column the rest of the width after the Max chip is laid out.
        Column(modifier = Modifier.weight(1f)) {
            Box {
                // Placeholder shown under the empty amount field.
                if ((amountState.value.length) == 0) {
                    Text(text = "0", style = monoStyle(32.sp, color = neonColors().text.copy(alpha = 0.33f)))
                }
                val amountText = amountState.value
                val onAmountChange: (String) -> Unit = remember {
                    { out: String ->
                        amountState.value = out
                    }
                }
                // The Decimal keyboard only suggests a keypad and does not filter the text. The
                // numeric amount used below comes in through the amount parameter, not from this
                // text.
                BasicTextField(
                    value = amountText,
                    onValueChange = onAmountChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = monoStyle(32.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    cursorBrush = SolidColor(neonColors().link),
                )
            }
            // The estimate uses the amount parameter. For example, a rate of 150 and an amount of
            // 2 format 300 to two digits.
            val usd = formatUsdDigits(exchangeRate * amount, 2)
            val available = formatFixed(balance, 4)
            Text(
                text = "≈ $usd · available ${available.ifEmpty { "0" }} $symbol",
                modifier = Modifier.padding(top = 2.dp),
                style = monoStyle(12.sp, FontWeight.Medium, neonColors().muted),
            )
        }
        // Keying on balance rebuilds the handler when the balance changes, so Max writes the
        // current balance as four-place text.
        val onMax: () -> Unit = remember(balance) {
            {
                amountState.value = formatFixed(balance, 4)
            }
        }
        Text(
            text = "Max",
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(neonColors().chip)
                .neonClickable(onClick = onMax)
                .padding(horizontal = 12.dp, vertical = 7.dp),
            style = monoStyle(13.sp, FontWeight.SemiBold, neonColors().link),
        )
    }
    val error = draft.msg
    // msg also carries the success status. "Sent" is left out so a successful send never shows in
    // the error color.
    if ((error != null) && (error != "Sent")) {
        Text(
            text = error,
            modifier = Modifier.padding(top = 10.dp),
            style = bodyStyle(13.sp, color = neonColors().error),
        )
    }
    Spacer(modifier = Modifier.height(18.dp))
    // Live check that the address is the right shape, before you can send. EVM
    // recipients are 0x-prefixed 40-hex; Solana ones are checked as Base58 keys.
    val recipientValid = if (isEvm) recipientState.value.matches(Regex("^0x[0-9a-fA-F]{40}$")) else DeepLinkBus.isSolanaAddress(recipientState.value)
    // The invalid-address message waits until something is typed. An empty recipient still fails
    // recipientValid and keeps sending disabled.
    if ((recipientState.value.length > 0) && !recipientValid) {
        Text(
            text = if (isEvm) "That isn't a valid 0x address." else "That isn't a valid Solana address.",
            modifier = Modifier.padding(top = 8.dp),
            style = bodyStyle(12.5.sp, color = neonColors().error),
        )
    }
    // With a valid address and a balance of 1, an amount of 0.5 enables sending. An amount of 1.5
    // disables it and also switches the label to "Not enough".
    val canSend = recipientValid && (amount > 0) && (amount <= balance)
    val label = if (amount > balance) "Not enough $symbol" else "Slide to send"
    // The amount key makes the confirm handler send the latest amount. The recipient and chain are
    // read from state at the moment of confirming.
    val onSlide: () -> Unit = remember(isEvm, sender, onSend, amount) {
        {
            if (isEvm) {
                sender.sendEvm(chainState.value, recipientState.value, amount)
            } else {
                sender.sendSol(recipientState.value, amount)
            }
            // The amount is cleared only after the send call returns, and onSend runs last.
            amountState.value = ""
            onSend()
        }
    }
    // canSend and draft.sending go to the button together with the "Sending…" text.
    SlideButton(label, Modifier.fillMaxWidth().testTag("send"), canSend, draft.sending, "Sending…", onConfirm = onSlide)
}
