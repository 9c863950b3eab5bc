package app.market.movers

import androidx.compose.runtime.MutableState
import app.wallet.ScanResult

/** Accepts digits with at most one decimal point (a comma counts as one), up to 20 characters. */
internal fun amountInput(amount: MutableState<String>, error: MutableState<String?>): (String) -> Unit = { v ->
    val cleaned = v.replace(',', '.').filter { it.isDigit() || it == '.' }
    if (cleaned.count { it == '.' } <= 1 && cleaned.length <= 20) {
        // Input failing the check is dropped, so the field keeps its last valid value. For
        // example, "1,5" becomes "1.5", while "1.2.3" is ignored.
        amount.value = cleaned
        error.value = null
    }
}

/**
 * inverse always ends up holding the opposite of checked.
 */
internal fun switchInput(checked: MutableState<Boolean>, inverse: MutableState<Boolean>): (Boolean) -> Unit = { b ->
    checked.value = b
    inverse.value = !b
}

internal fun onScanResult(target: MutableState<ScanResult?>, mode: MutableState<String>): (ScanResult) -> Unit = { r ->
    target.value = r
    mode.value = "send"
}
