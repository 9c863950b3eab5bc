package `fun`.beldara.app.data

import x5.j

data class DexStats(
    val pc: Map<String, Double>,                // price change % by window
    val vol: Map<String, Double>,               // volume by window
    val tx: Map<String, j>,
)
