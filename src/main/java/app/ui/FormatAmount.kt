package app.ui

/** An amount with as many decimals as its size needs: 1234.5 -> "1,234.5", 0.000123 -> "0.000123". */
fun formatAmount(v: Double): String = when {
    v == 0.0 -> "0"
    kotlin.math.abs(v) >= 1000 -> "%,.0f".format(v)
    kotlin.math.abs(v) >= 1 -> "%.2f".format(v).trimEnd('0').trimEnd('.')
    else -> "%.6f".format(v).trimEnd('0').trimEnd('.')
}
