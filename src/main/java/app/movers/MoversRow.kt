package app.movers

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/** A row of the movers list as laid out: its top offset (NaN until placed) and measured height. */
class MoversRow(
    val offset: MutableFloatState = mutableFloatStateOf(Float.NaN),
    val height: MutableFloatState = mutableFloatStateOf(0f),
)
