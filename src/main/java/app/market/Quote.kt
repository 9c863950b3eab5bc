/*
 * Pairs a receive amount with an optional impact percentage.
 */
package app.market

data class Quote(val receive: Double, val impactPct: Double?)
