package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/** api/tx/{side} reply: the serialized transaction, the engine that built it, or an error. */
@Serializable
data class TxResponse(
    val tx: String? = null,
    val engine: String? = null,
    val error: String? = null,
)
