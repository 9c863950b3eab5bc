package app.callout

import p1.i_2
import p1.r_2

/**
 * Tags are keyed by call id; the share element gets its own call-share- prefix.
 */
internal fun callSemantics(source: CoinCall) = { s: i_2 ->
    r_2.d(s, "call-${source.id}")
    Unit
}

internal fun callShareSemantics(source: CoinCall) = { s: i_2 ->
    r_2.d(s, "call-share-${source.id}")
    Unit
}
