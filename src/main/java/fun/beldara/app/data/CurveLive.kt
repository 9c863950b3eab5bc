package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class CurveLive(
    val vs: String = "0",          // virtual SOL (lamports) as string
    val vt: String = "0",          // virtual token reserve as string
    val complete: Boolean = false,
    val t: Long = 0,
) {
    /** approximate live price in SOL per whole token */
    val priceSol: Double
        get() {
            val sol = (vs.toDoubleOrNull() ?: 0.0) / 1e9
            val tok = (vt.toDoubleOrNull() ?: 0.0) / 1e6
            // Floor keeps a zero or unparseable vt from dividing by zero.
            return sol / tok.coerceAtLeast(1e-18)
        }

    /**
     * vt of 1,073,000,000e6 gives 0; 279,900,000e6 or less gives 100.
     */
    val progress: Double
        get() = if (complete) 100.0 else
            ((1_073_000_000 * 1e6 - (vt.toDoubleOrNull() ?: 0.0)) /
                    (793_100_000 * 1e6) * 100).coerceIn(0.0, 100.0)
}
