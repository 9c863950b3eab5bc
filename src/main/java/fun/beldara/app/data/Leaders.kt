package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/** Leaderboards ranked by average and by best. */
@Serializable
data class Leaders(
    val byAverage: List<Leader> = emptyList(),
    val byBest: List<Leader> = emptyList(),
)
