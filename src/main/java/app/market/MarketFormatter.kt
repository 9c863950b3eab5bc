package app.market

import org.json.JSONObject
import java.util.Locale

/**
 * Market-data formatting for meme-coin prices. Tiny prices keep their significant digits,
 * crypto volumes scale to K/M/B, and missing money or percent values are a dash.
 */
object MarketFormatter {

    fun formatCompactUsd(value: Double?): String {
        if (value == null || !value.isFinite()) return "–"
        val a = kotlin.math.abs(value)
        // U+2212 minus sign, not a hyphen. For example, -1_234_567 gives "−$1.23M" and -950 gives
        // "−$950".
        val sign = if (value < 0) "−" else ""
        val body = when {
            a >= 1_000_000_000 -> "%.2fB".format(Locale.US, a / 1_000_000_000)
            a >= 1_000_000 -> "%.2fM".format(Locale.US, a / 1_000_000)
            a >= 1_000 -> "%.1fK".format(Locale.US, a / 1_000)
            else -> "%.0f".format(Locale.US, a)
        }
        return "$sign$$body"
    }

    /** At least [digits] decimals, widened (up to 12) until the value no longer rounds to zero;
     * trailing zeros trimmed. Empty for non-positive or non-finite values. */
    fun formatSignificant(value: Double, digits: Int): String {
        if (!value.isFinite() || value <= 0) return ""
        var decimals = digits
        // For example, 0.0004 with 2 digits: "0.00" and "0.000" parse to zero, so 4 decimals are
        // used and the result is "0.0004". Below 12 decimals of precision the result trims to "0".
        while (decimals < 12 && "%.${decimals}f".format(java.util.Locale.US, value).toDouble() == 0.0) decimals++
        return formatFixed(value, maxOf(decimals, digits))
    }

    /** Signed percent with magnitude-aware precision (840.8%); "–" when unknown. */
    fun formatPercent(value: Double?, signed: Boolean): String {
        if (value == null || !value.isFinite()) return "–"
        val a = kotlin.math.abs(value)
        val body = when {
            // 1234.5 gives "1,235", 150.4 gives "150" and 12.34 gives "12.3".
            a >= 1000 -> "%,.0f".format(java.util.Locale.US, a)
            a >= 100 -> "%.0f".format(java.util.Locale.US, a)
            else -> "%.1f".format(java.util.Locale.US, a)
        }
        val sign = when {
            !signed -> ""
            // Zero counts as non-negative and gets "+" when signed.
            value >= 0 -> "+"
            else -> "−"
        }
        return "$sign$body%"
    }

    /** Money with 2 decimals; amounts under $0.01 use [formatPrice]. */
    fun formatUsd(value: Double): String = formatUsdDigits(value, 2)

    /** Money with [digits] decimals and grouping; amounts under $0.01 use [formatPrice]. */
    fun formatUsdDigits(value: Double, digits: Int): String {
        if (!value.isFinite()) return "–"
        val a = kotlin.math.abs(value)
        val sign = if (value < 0) "−" else ""
        // Only strictly positive amounts under one cent go to formatPrice, which adds its own "$".
        // For example, 0.004 gives "$0.004000". Zero prints as "$0.00".
        return if (a in 0.0..<0.01 && a > 0) {
            "$sign${formatPrice(a)}"
        } else {
            "$sign$${"%,.${digits}f".format(java.util.Locale.US, a)}"
        }
    }

    fun formatPrice(value: Double): String {
        if (!value.isFinite() || value <= 0) return "–"
        return when {
            value >= 1_000 -> "$%,.0f".format(java.util.Locale.US, value)
            value >= 1 -> "$%.2f".format(java.util.Locale.US, value)
            value >= 0.01 -> "$%.4f".format(java.util.Locale.US, value)
            else -> {
                // 0.0{zeros}abcd → show $0.0 with a subscript zero count + 4 sig digits.
                val exp = -Math.floor(Math.log10(value)).toInt() - 1
                // Four significant digits. For example, 0.00001234 formats as "1.234e-05", which
                // yields "1234".
                val string = "%.3e".format(java.util.Locale.US, value)
                val digits = string.substringBefore('e').replace(".", "").take(4)
                // exp counts the zeros after the decimal point, so 0.00001234 gives 4 and prints
                // "$0.0₄1234". With exp 2, exp + 4 decimals still show 4 significant digits.
                if (exp >= 3) {
                    // 0.0₍exp₎ form, only for three or more leading zeros.
                    val subscript = "₀₁₂₃₄₅₆₇₈₉"
                    "$0.0${exp.toString().map { subscript[it - '0'] }.joinToString("")}$digits"
                } else {
                    "$${"%.${exp + 4}f".format(java.util.Locale.US, value)}"
                }
            }
        }
    }

    fun formatAge(timestampSeconds: Long, nowSeconds: Long): String {
        // A timestamp in the future clamps to "0s". Units truncate, so 7199 s gives "1h".
        val diff = (nowSeconds - timestampSeconds).coerceAtLeast(0L)
        return when {
            diff < 60 -> "${diff}s"
            diff < 3_600 -> "${diff / 60}m"
            diff < 86_400 -> "${diff / 3_600}h"
            else -> "${diff / 86_400}d"
        }
    }

    /** Compact crypto-volume: full whole number under 10M, M/B above. */
    fun formatVolume(value: Double): String {
        // Zero, negative and non-finite volumes show "0", not a dash.
        if (!value.isFinite() || value <= 0) return "0"
        return when {
            value >= 1_000_000_000 -> "%.2fB".format(java.util.Locale.US, value / 1_000_000_000)
            // From 1K up to 10M the full grouped number is shown, so 9_876_543 gives "9,876,543"
            // while 12_345_678 gives "12.35M".
            value >= 10_000_000 -> "%.2fM".format(java.util.Locale.US, value / 1_000_000)
            value >= 1_000 -> "%,.0f".format(java.util.Locale.US, value)
            value >= 1 -> formatFixed(value, 2)
            else -> formatFixed(value, 6)
        }
    }

    /** Trim trailing zeros from a fixed-digit number (0.5400 → 0.54, 2.0000 → 2); empty for non-positive or non-finite values. */
    fun formatFixed(value: Double, digits: Int): String {
        if (!value.isFinite() || value <= 0) return ""
        return "%.${digits}f".format(java.util.Locale.US, value).trimEnd('0').trimEnd('.')
    }

    /**
     * Converts a Throwable into a short, human-readable sentence for users. A JSON message is reduced to its
     * "message" or "error" field, known failure phrases map to fixed sentences, and other technical text
     * falls back to [fallback].
     *
     * @param optionalNeeded when set, appended to the insufficient-funds message as " You need about X SOL."
     * @param fallback what to show when no recognisable phrase is found.
     */
    fun userMessage(error: Throwable, optionalNeeded: Double? = null, fallback: String = "Something went wrong. Nothing was sent. Please try again."): String {
        fun clean(raw: String): String {
            val trimmed = raw.trim()
            // Only text starting with "{" is parsed. If parsing fails, the trimmed raw text is
            // kept.
            if (trimmed.startsWith("{")) {
                // Try to pull message/error from a JSON body
                val extracted = runCatching {
                    val obj = JSONObject(trimmed)
                    // optString returns "" for a missing key, so a blank "message" falls through
                    // to "error" and then to the raw text.
                    obj.optString("message").takeIf { it.isNotBlank() }
                        ?: obj.optString("error").takeIf { it.isNotBlank() }
                        ?: trimmed
                }.getOrDefault(trimmed)
                return extracted
            }
            return trimmed
        }

        val message = clean(error.message ?: "").trim()
        // 0.25 formats as "0.250" and trims to " You need about 0.25 SOL."
        val needed = if (optionalNeeded != null) " You need about ${"%.3f".format(Locale.US, optionalNeeded).trimEnd('0').trimEnd('.')} SOL." else ""
        // The first matching branch wins, so order matters. Cancellation beats funds, and "custom
        // program error: 0x1" is caught as funds before the generic program-failure pattern.
        // Passthrough text must not contain a literal backslash-n or `":`, and must be at most 160
        // characters.
        return when {
            message.isBlank() -> fallback
            // Wallet/user cancellation
            containsMatch(message, "reject|cancel|denied|declin") ->
                "You cancelled it in your wallet. Nothing was sent."
            // Insufficient funds / no prior credit
            containsMatch(message, "insufficient|custom program error: 0x1\\b|InstructionError.*Custom\":1\\b|not enough (sol|lamports|balance)|AccountNotFound|no record of a prior credit|ResultWithNegativeLamports") ->
                "Not enough SOL in your wallet for this.$needed Nothing was sent."
            // Slippage / too little SOL received
            containsMatch(message, "0x1771|slippage|TooLittleSolReceived|TooMuchSolRequired") ->
                "The price moved too much. Nothing was sent. Please try again."
            // Blockhash / expired / timeout
            containsMatch(message, "blockhash|expired|timed? ?out|timeout") ->
                "It took too long and expired. Nothing was sent. Please try again."
            // Network / connectivity
            containsMatch(message, "network|unable to resolve host|failed to connect|socket|fetch") ->
                "Network problem. Check your internet and try again."
            // Generic program/simulation failure
            containsMatch(message, "simulation failed|custom program error|instruction") ->
                "The transaction would fail right now, so nothing was sent. Please try again in a moment."
            // If the message looks like user-friendly text already, show it after basic cleaning
            message.isNotBlank() && !message.startsWith("{") && !message.startsWith("[") && !message.contains("\\n") && !message.contains("\":") && message.length <= 160 -> message.take(160)
            else -> fallback
        }
    }

    /** Case-insensitive search for [pattern] anywhere in [text]. */
    fun containsMatch(text: String, pattern: String): Boolean =
        Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(text)
}
