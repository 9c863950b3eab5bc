/*
 * Builds the body of the create-confirmation sheet: a heading with the ticker, a cost explanation
 * and a slide-to-create control. The explanation has three variants, checked in order: solToEth
 * first, then isEvm, then plain Solana. So solToEth wins even when isEvm is also true. Formatted
 * numbers use Locale.US, so their decimals use a dot. Sliding hands the caller's state holders to
 * SubmitAction, which is built once per set of remember keys.
 */
package app.create

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import android.net.Uri
import app.ui.SlideButton
import app.ui.bodyStyle
import app.ui.headingStyle
import app.theme.neonColors
import `fun`.beldara.app.data.EvmLaunch
import java.util.Locale

/**
 * The plain values are fixed for this instance. The MutableState parameters are holders owned by
 * the caller, and they are read each time the sheet composes.
 */
internal class CreateConfirmSheet(
    private val solToEth: Boolean,
    private val chain: EvmLaunch.LChain?,
    private val firstBuyEth: Double,
    private val isEvm: Boolean,
    private val viewModel: CoinLaunchViewModel,
    private val context: Context,
    private val tokenName: MutableState<String>,
    private val createState: MutableState<CreateState>,
    private val firstBuyState: MutableState<String>,
    private val tokenDisplayName: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val imageState: MutableState<Uri?>,
    private val descState: MutableState<String>,
    private val twitterState: MutableState<String>,
    private val telegramState: MutableState<String>,
    private val websiteState: MutableState<String>
) {
    /**
     * The operator form lets an instance be called like a function inside a column.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            text = "Create \$${tokenName.value}?",
            style = headingStyle(22.sp)
        )
        Text(
            text = if (solToEth) {
                // Only the bridge branch reads solIn, because it is the SOL amount bridged before
                // creation.
                val solIn = createState.value.solIn
                // solIn is in lamports
                val ethShort = if (solIn != null) {
                    // For example, 12_345_678 lamports divided by 1e9 gives 0.012345678, which
                    // prints as "0.0123". A null amount shows a dash instead.
                    String.format(Locale.US, "%.4f", solIn / 1e9)
                } else {
                    "–"
                }
                // This branch uses the chain's short label, while the EVM branch below uses its
                // full name.
                val chainName = chain?.short
                // The first-buy clause appears only for a positive amount. It shows the text
                // exactly as the user typed it, not the parsed double.
                val value = if (firstBuyEth > 0.0) {
                    " + your ${firstBuyState.value} ETH first buy"
                } else {
                    ""
                }
                "First you sign once in your Solana wallet: about $ethShort SOL is bridged to ETH " +
                    "in your $chainName wallet (gas" +
                    value +
                    " + 10% buffer, bridge fee included, no Brightloom fee). Then you confirm the create. It's permanent and can't be undone. If the bridge fails, your SOL is refunded."
            } else if (isEvm) {
                val coinSymbol = tokenDisplayName.value
                val tokenSymbol = tokenName.value
                val chainName = chain?.name
                // The fee is looked up by the current chain key. A missing config, map or entry
                // falls back to "a few cents". For example, 0.0347 shows as "$0.03".
                val networkFee = createState.value.config?.feeUsd?.get(createState.value.chain)?.let { fee ->
                    "\$" + String.format(Locale.US, "%.2f", fee)
                } ?: "a few cents"
                val value = if (firstBuyEth > 0.0) {
                    " plus your ${firstBuyState.value} ETH first buy"
                } else {
                    ""
                }
                "This creates $coinSymbol (\$$tokenSymbol) on $chainName with one transaction from your wallet. " +
                    "It's permanent and can't be undone. You'll pay the network fee (≈ $networkFee)$value."
            } else {
                val coinSymbol = tokenDisplayName.value
                val tokenSymbol = tokenName.value
                // Here the double is printed with Kotlin's default toString, so 0.5 reads "0.5
                // SOL".
                val value = if (firstBuyEth > 0.0) {
                    " plus your $firstBuyEth SOL first buy"
                } else {
                    ""
                }
                "This creates $coinSymbol (\$$tokenSymbol) on Solana. It's permanent and can't be undone. " +
                    "You'll pay about 0.025 SOL network rent$value."
            },
            modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
            style = bodyStyle(14.sp, color = neonColors().textMuted).copy(lineHeight = 20.sp)
        )
        // The slide button runs the remembered SubmitAction when the slide completes.
        SlideButton(
            "Slide to create",
            Modifier.fillMaxWidth(),
            brush = Brush.linearGradient(listOf(neonColors().brandStart, neonColors().brandEnd)),
            color = neonColors().accent,
            contentColor = Color.White,
            accent = "plus",
            onConfirm = remember(isEvm, viewModel, context, firstBuyEth) {
                // The state holders are not remember keys. The remembered action keeps the holders
                // it was given until isEvm, viewModel, context or firstBuyEth changes.
                SubmitAction(
                    isEvm,
                    viewModel,
                    context,
                    firstBuyEth,
                    loadingState,
                    imageState,
                    tokenDisplayName,
                    tokenName,
                    descState,
                    twitterState,
                    telegramState,
                    websiteState
                )
            }
        )
    }
}
