package `fun`.beldara.app.data

import `fun`.beldara.app.core.MarketRow

/** In-memory market rows stored under "seed." + row key. */
object Seeds {
    /**
     * Memory only: seeds never reach disk and vanish after Snap.dropMemory.
     */
    fun put(rows: Collection<MarketRow>) { for (r in rows) Snap.putMem("seed.${r.key}", r) }
    fun get(key: String): MarketRow? = Snap.getMem("seed.$key")
}
