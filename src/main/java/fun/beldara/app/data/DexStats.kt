package `fun`.beldara.app.data



data class DexStats(
    val pc: Map<String, Double>,                // price change % by window
    val vol: Map<String, Double>,               // volume by window
    val tx: Map<String, Pair<Int, Int>>,       // buys and sells by window
)
