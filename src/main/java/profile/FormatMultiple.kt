package profile

import java.util.Locale

/** A call's multiple as shown on cards and shares: one decimal below 10x ("2.5x"), whole above ("12x"). */
fun formatMultiple(multiple: Double): String =
    String.format(Locale.US, if (multiple >= 10.0) "%.0fx" else "%.1fx", multiple)
