/*
 * Renders one frame of a price chart into a DrawScope. The instance is passed as a draw lambda and
 * reads its State objects on each call, so scroll, live price and pulse changes show on each
 * redraw. invoke first works out the layout bands and the visible price range, then builds axis
 * labels with a precision chosen from the price size. It then draws the grid, volume bars, candles
 * or a filled line, the optional MA7 and highlight lines, the live price marker and badge, and
 * last the touch tooltip. The only state it writes is selectedIndex, taken from touchX while
 * drawing, and the candle list must not be empty.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chart.ChartAxes
import app.feedback.SelectionFeedback
import app.market.Candle
import app.market.MarketFormatter
import app.theme.NeonTheme
import app.theme2.TextStyleSpec
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Draws the price chart (candles or a line), volume bars, the current price badge
 * and the tooltip for the touched candle.
 */
class CandleChart(
    private val priceScale: MutableState<Double>,
    private val isMarketCap: Boolean,
    private val candles: List<Candle>,
    private val isLineChart: Boolean,
    private val scrollOffset: Animatable<Float, AnimationVector1D>,
    private val lineColor: Color,
    private val showMa7: Boolean,
    private val highlightPrice: Double?,
    private val textMeasurer: TextMeasurer,
    private val yMinState: State<Float>,
    private val yMaxState: State<Float>,
    private val lastPriceState: State<Float>,
    private val pulse: State<Float>,
    private val touchX: MutableState<Float?>,
    private val selectedIndex: MutableIntState,
) : (DrawScope) -> Unit {
    /**
     * Shapes are drawn in a fixed order, so later ones cover earlier ones: the tooltip comes last
     * and sits above the candles and the badge.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val height = size.height
            val width = size.width
            // Space on the right for the price labels
            val priceAxisWidth = 64.dp.toPx()
            // The grid labels and the current price badge use the 64 dp strip to the right of
            // chartWidth.
            val chartWidth = width - priceAxisWidth
            // The price area takes the top 76 percent of the height and volume bars the bottom 18
            // percent from volumeTop; the gap between holds the VOL and MA7 tags. A 500 px canvas
            // gives a 380 px price area and volume bars from 410 px, 90 px tall.
            val chartHeight = height * 0.76f
            val volumeTop = height * 0.82f
            val volumeHeight = height - volumeTop
            val topPad = 8.dp.toPx()

            // minPrice and maxPrice are the float range states times priceScale. They are the
            // prices at the two ends of the price area, and every priceToY call below gets the
            // same topPad, minPrice, hiLoRange and chartHeight.
            val minPrice = priceScale.value * yMinState.value
            val maxPrice = priceScale.value * yMaxState.value

            // Avoid dividing by zero for a flat range
            val hiLoRange = (maxPrice - minPrice).takeIf { it > 0.0 } ?: 1e-18

            // Four evenly spaced grid prices from the top of the range down
            val gridPrices = (0 until 4).map { i -> maxPrice - i * hiLoRange / 3 }
            // The last label belongs to the current price badge
            val labelPrices = gridPrices + priceScale.value * lastPriceState.value
            // With maxPrice 110 and minPrice 80 the grid prices are 110, 100, 90 and 80, and the
            // fifth entry is the live price. Only finite entries decide the label precision.
            val validPrices = labelPrices.filter { p -> p.isFinite() }

            // When no entry is finite, every label, the badge label included, becomes a
            // placeholder character.
            val gridLabels = if (validPrices.isEmpty()) {
                labelPrices.map { "\u2013" }
            } else {
                val maxP = validPrices.max()
                val minP = validPrices.min()
                // spread is the average step between the largest and smallest label: five values
                // from 80 to 110 give 30 / 4 = 7.5. It falls back to 1 percent of maxP and then to
                // 1e-12, so the division and log10 below always get a positive number.
                val spread = ((maxP - minP) / (max(2, validPrices.size) - 1)).takeIf { it > 0.0 }
                    ?: (abs(maxP) * 0.01).takeIf { it > 0.0 }
                    ?: 1e-12

                // Market cap labels are divided by a unit chosen from the largest label: maxP
                // 2.5e6 uses 1e6 with suffix M.
                if (isMarketCap) {
                    val (digits, suffix) = when {
                        maxP >= 1e9 -> 1e9 to "B"
                        maxP >= 1e6 -> 1e6 to "M"
                        maxP >= 1000.0 -> 1000.0 to "K"
                        else -> 1.0 to ""
                    }
                    // A spread of 75000 scales to 0.075, which gives two decimals, so 2.5e6 prints
                    // as $2.50M.
                    val scaledSpread = spread / digits
                    var fractionDigits = when {
                        scaledSpread >= 1.0 -> if (digits == 1.0) 0 else 1
                        scaledSpread >= 0.1 -> 1
                        scaledSpread >= 0.01 -> 2
                        else -> 3
                    }
                    // Below 1000 no suffix is used and whole dollars are shown, whatever the
                    // spread.
                    if (digits == 1.0) {
                        fractionDigits = 0
                    }
                    labelPrices.map { price ->
                        if (price.isFinite()) {
                            // Negative values are shown as zero.
                            val scaledValue = max(0.0, price) / digits
                            "\$" + String.format(Locale.US, "%.${fractionDigits}f", scaledValue) + suffix
                        } else {
                            "\u2013"
                        }
                    }
                } else if (maxP >= 0.01) {
                    val isLarge = maxP >= 1000.0
                    // The decimal count is one more than the decimal position of the spread, kept
                    // between 2 (or 0 when maxP is at least 1000) and 8. Spread 7.5 gives
                    // ceil(-0.875) + 1 = 1, raised to 2, so 110 prints as 110.00. Spread 250 with
                    // maxP 50000 gives -1, raised to 0.
                    val fractionDigits = (ceil(-log10(spread)).toInt() + 1).coerceIn(if (isLarge) 0 else 2, 8)
                    labelPrices.map { price ->
                        if (price.isFinite()) {
                            // Only large whole-number labels get thousands separators, as in
                            // 50,000, and this branch does not clamp to zero.
                            if (isLarge && fractionDigits == 0) {
                                String.format(Locale.US, "%,.0f", price)
                            } else {
                                String.format(Locale.US, "%.${fractionDigits}f", max(0.0, price))
                            }
                        } else {
                            "\u2013"
                        }
                    }
                } else {
                    // For maxP below 0.01, maxP 0.005 gives floor(-2.30) = -3, so leadingZeros 3
                    // and zeroCount 2. maxP 0.00042 gives leadingZeros 4 and zeroCount 3.
                    val leadingZeros = -floor(log10(maxP)).toInt()
                    val zeroCount = leadingZeros - 1

                    // With zeroCount under 3, labels use leadingZeros + 3 decimals: with maxP
                    // 0.005 that is 6 decimals, so 0.005 prints as 0.005000.
                    if (zeroCount < 3) {
                        labelPrices.map { price ->
                            if (price.isFinite()) {
                                String.format(Locale.US, "%.${leadingZeros + 3}f", max(0.0, price))
                            } else {
                                "\u2013"
                            }
                        }
                    } else {
                        // Otherwise each price is scaled to an integer: 0.00042 times 1e7 is 4200.
                        // This is written after "0.0" and the subscript digits of zeroCount,
                        // capped at 9999 and left-padded to four digits.
                        val factor = 10.0.pow(leadingZeros + 3)
                        // The number of zeros after "0.0" is written as subscript digits
                        val zeroSubscript = zeroCount.toString()
                            .map { c -> "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089"[c - '0'] }
                            .joinToString("")
                        labelPrices.map { price ->
                            if (price.isFinite()) {
                                "0.0" + zeroSubscript +
                                    Math.round(max(0.0, price) * factor).coerceAtMost(9999L).toString().padStart(4, '0')
                            } else {
                                "\u2013"
                            }
                        }
                    }
                }
            }

            val labelStyle = TextStyleSpec(size = 10.sp, weight = FontWeight.SemiBold, color = NeonTheme.colors.label)

            // Only the four grid prices get dashed lines and labels here; the fifth label goes
            // into the badge later.
            gridPrices.forEachIndexed { i, price ->
                val y = ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, price)
                val gridColor = NeonTheme.colors.grid
                drawLine(
                    gridColor,
                    Offset(0f, y),
                    Offset(chartWidth, y),
                    1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 4.dp.toPx())),
                )
                val textMeasured = textMeasurer.measure(gridLabels[i], labelStyle)
                val labelX = 6.dp.toPx() + chartWidth
                val textHeight = textMeasured.size.height.toFloat()
                // Each label is centred on its grid line but clamped, so the top and bottom labels
                // stay inside the price area.
                val labelY = (y - textHeight / 2f).coerceIn(0f, chartHeight - textHeight)
                drawText(textMeasured, topLeft = Offset(labelX, labelY))
            }

            val n = candles.size
            // Each candle gets a slot of chartWidth divided by the candle count, but never by
            // fewer than 60 slots for a line or 34 for candles, so a short series keeps narrow
            // slots. The body and bar width is 64 percent of a slot, and at least 1.5 dp.
            val volSpaceWidth = chartWidth / max(n, if (isLineChart) 60 else 34)
            val safeCandleWidth = max(1.5.dp.toPx(), 0.64f * volSpaceWidth)
            // leftOffset right-aligns the series: 20 candles in 34 slots start 14 slots in.
            // scrollOffset is counted in slots and shifts the whole series by that many.
            val leftOffset = scrollOffset.value * volSpaceWidth + (chartWidth - n * volSpaceWidth)
            // hitX is the live price at chart scale. It stands in for the last candle's close
            // below and places the current price marker.
            val hitX = priceScale.value * lastPriceState.value

            // maxOf throws on an empty list, so drawing needs at least one candle.
            val bestVolume = candles.maxOf { item -> item.volume }
            // A top volume of zero falls back to 1 so the ratio stays finite; bars with zero
            // volume are skipped anyway.
            val refVolume = bestVolume.takeIf { it > 0.0 } ?: 1.0

            candles.forEachIndexed { index, candle ->
                if (candle.volume > 0.0) {
                    val volColor = if (candle.close >= candle.open) NeonTheme.colors.up else NeonTheme.colors.down
                    // Square-root scaling: a candle with a quarter of the top volume gets half the
                    // band height. Bars are at least 2 dp tall and stand on the bottom edge.
                    val volRatio = sqrt(candle.volume / refVolume)
                    val volHeight = (volRatio * volumeHeight).toFloat().coerceAtLeast(2.dp.toPx())
                    val colX = ChartAxes.candleX(leftOffset, volSpaceWidth, index) - safeCandleWidth / 2
                    val barRadius = 1.dp.toPx()
                    drawRoundRect(
                        volColor.copy(alpha = 0.38f),
                        topLeft = Offset(colX, height - volHeight),
                        size = Size(safeCandleWidth, volHeight),
                        cornerRadius = CornerRadius(barRadius, barRadius),
                    )
                }
            }

            // The line branch uses the live price for the last point and never draws the MA7 line.
            if (isLineChart) {
                val linePath = Path()
                // areaPath starts at the bottom of the price area below the first point, follows
                // the line, drops below the last point and closes. This gives the filled region
                // under the line.
                val areaPath = Path()
                candles.forEachIndexed { index, candle ->
                    val price = if (index == n - 1) hitX else candle.close
                    val x = ChartAxes.candleX(leftOffset, volSpaceWidth, index)
                    val y = ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, price)
                    if (index == 0) {
                        linePath.moveTo(x, y)
                        areaPath.moveTo(x, chartHeight)
                    } else {
                        linePath.lineTo(x, y)
                    }
                    areaPath.lineTo(x, y)
                }
                areaPath.lineTo(ChartAxes.candleX(leftOffset, volSpaceWidth, n - 1), chartHeight)
                areaPath.close()

                // The fill fades from 30 percent alpha at the top of the canvas to clear at the
                // bottom of the price area.
                val areaGradient = Brush.verticalGradient(
                    listOf(lineColor.copy(alpha = 0.3f), lineColor.copy(alpha = 0.0f)),
                    startY = 0f,
                    endY = chartHeight,
                )
                drawPath(areaPath, areaGradient)
                val lineStroke = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                drawPath(linePath, lineColor, style = lineStroke)
            } else {
                candles.forEachIndexed { index, candle ->
                    val isLastCandle = index == n - 1
                    // The last candle is drawn live: its close is the current price, and its high
                    // and low are widened so the wick always reaches that price.
                    val close = if (isLastCandle) hitX else candle.close
                    val upColor = if (close >= candle.open) NeonTheme.colors.up else NeonTheme.colors.down
                    val x = ChartAxes.candleX(leftOffset, volSpaceWidth, index)
                    val high = if (isLastCandle) max(candle.high, close) else candle.high
                    val low = if (isLastCandle) min(candle.low, close) else candle.low

                    drawLine(
                        upColor,
                        Offset(x, ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, high)),
                        Offset(x, ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, low)),
                        1.2.dp.toPx(),
                    )

                    val open = candle.open
                    val topY = ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, max(open, close))
                    val bottomY = ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, min(open, close))
                    val barX = x - safeCandleWidth / 2
                    // Bodies are at least 1.5 dp tall, so a candle whose open equals its close
                    // still shows.
                    val barHeight = max(1.5.dp.toPx(), bottomY - topY)
                    val bottomRadius = 1.dp.toPx()

                    drawRoundRect(
                        upColor,
                        topLeft = Offset(barX, topY),
                        size = Size(safeCandleWidth, barHeight),
                        cornerRadius = CornerRadius(bottomRadius, bottomRadius),
                    )
                }

                // The average line is drawn only with seven or more candles. The first six points
                // average the closes so far (point 2 averages closes 0 to 2), and all points use
                // stored closes, not the live price.
                if (showMa7 && n >= 7) {
                    val ma7Path = Path()
                    for (i in 0..candles.lastIndex) {
                        // Moving average over up to the last seven closes
                        val window = candles.subList(max(0, i - 6), i + 1)
                        val ma7 = window.sumOf { item -> item.close } / window.size
                        val x = ChartAxes.candleX(leftOffset, volSpaceWidth, i)
                        val y = ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, ma7)
                        if (i == 0) ma7Path.moveTo(x, y) else ma7Path.lineTo(x, y)
                    }
                    val ma7Color = NeonTheme.colors.ma7.copy(alpha = 0.9f)
                    val ma7Stroke = Stroke(width = 1.6.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                    drawPath(ma7Path, ma7Color, style = ma7Stroke)
                }
            }

            val highlight = highlightPrice
            // The highlight line is drawn only for a positive price inside the visible range.
            if (highlight != null && highlight > 0.0 && highlight >= minPrice && highlight <= maxPrice) {
                val priceLineColor = NeonTheme.colors.priceLine.copy(alpha = 0.8f)
                val priceLineY = ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, highlight)
                val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(8.dp.toPx(), 6.dp.toPx()))
                drawLine(
                    priceLineColor,
                    Offset(0f, priceLineY),
                    Offset(chartWidth, priceLineY),
                    1.5.dp.toPx(),
                    pathEffect = dashPathEffect,
                )
            }

            val currentPriceY = ChartAxes.priceToY(topPad, minPrice, hiLoRange, chartHeight, hitX)
            // candles.last() also needs a non-empty list. Comparing the live price with the last
            // open picks the up or down colour; the line chart always uses lineColor.
            val isUp = hitX >= candles.last().open
            val currentPriceColor = if (isLineChart) {
                lineColor
            } else if (isUp) {
                NeonTheme.colors.up
            } else {
                NeonTheme.colors.down
            }

            val crossHairColor = currentPriceColor.copy(alpha = 0.7f)
            drawLine(
                crossHairColor,
                Offset(0f, currentPriceY),
                Offset(chartWidth, currentPriceY),
                1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 3.dp.toPx())),
            )

            val lastX = ChartAxes.candleX(leftOffset, volSpaceWidth, n - 1)
            // Pulsing halo around the current price point
            val haloColor = currentPriceColor.copy(alpha = (1f - pulse.value) * 0.35f)
            // As pulse goes from 0 to 1, the halo grows from 4 to 16 dp and fades from 35 percent
            // alpha to clear; multiplying by density turns dp into pixels.
            val haloRadius = density * (pulse.value * 12 + 4)
            drawCircle(haloColor, radius = haloRadius, center = Offset(lastX, currentPriceY))
            drawCircle(currentPriceColor, radius = density * 3.5f, center = Offset(lastX, currentPriceY))

            // The badge shows the fifth label, so it uses the same precision as the grid labels.
            val currentPriceLabel = gridLabels.last()
            // The text uses textOnSelected only when the badge colour equals the down colour; for
            // the line chart that happens only if lineColor equals it.
            val currentPriceStyle = TextStyleSpec(
                size = 10.5.sp,
                weight = FontWeight.Bold,
                color = if (currentPriceColor == NeonTheme.colors.down) NeonTheme.colors.textOnSelected else NeonTheme.colors.text,
            )
            val textMeasured = textMeasurer.measure(currentPriceLabel, currentPriceStyle)
            val textWidth = textMeasured.size.width.toFloat()
            // The badge is at least the axis strip width less 2 dp and grows for long labels, with
            // 5 dp padding each side. It is right-aligned to the canvas and clamped to the price
            // area like the grid labels.
            val badgeWidth = max(priceAxisWidth - 2.dp.toPx(), 10.dp.toPx() + textWidth)
            val badgeHeight = 6.dp.toPx() + textMeasured.size.height
            val badgeY = (currentPriceY - badgeHeight / 2f).coerceIn(0f, chartHeight - badgeHeight)
            val badgeX = width - badgeWidth
            val badgeRadius = 6.dp.toPx()

            drawRoundRect(
                currentPriceColor,
                topLeft = Offset(badgeX, badgeY),
                size = Size(badgeWidth, badgeHeight),
                cornerRadius = CornerRadius(badgeRadius, badgeRadius),
            )
            // The text is centred across the badge with a 3 dp top inset, half of the 6 dp added
            // to its height.
            drawText(textMeasured, topLeft = Offset((badgeWidth - textWidth) / 2f + badgeX, 3.dp.toPx() + badgeY))

            val volumeStyle = TextStyleSpec(size = 9.5.sp, weight = FontWeight.Bold, color = NeonTheme.colors.label)
            val volumeLabel = textMeasurer.measure("VOL", volumeStyle)
            val volumeLabelX = 2.dp.toPx()
            // VOL sits 2 dp above the volume band, in the gap under the price area.
            val volumeLabelBottom = volumeTop - volumeLabel.size.height
            drawText(volumeLabel, topLeft = Offset(volumeLabelX, volumeLabelBottom - 2.dp.toPx()))

            // The MA7 tag follows VOL after a 10 dp gap. It shows whenever showMa7 is set for
            // candles, even when fewer than seven candles leave the line undrawn.
            if (!isLineChart && showMa7) {
                val ma7Label = textMeasurer.measure(
                    "MA7",
                    TextStyleSpec(size = 9.5.sp, weight = FontWeight.Bold, color = NeonTheme.colors.ma7),
                )
                val ma7LabelX = 2.dp.toPx() + volumeLabel.size.width
                drawText(ma7Label, topLeft = Offset(10.dp.toPx() + ma7LabelX, volumeLabelBottom - 2.dp.toPx()))
            }

            val touch = touchX.value
            if (touch != null) {
                // The touched slot is the distance from leftOffset in whole slots, truncated and
                // then clamped, so touches beyond either end select the first or last candle. With
                // leftOffset 100, slot width 10 and touch 137, the index is 3.
                val index = ((touch - leftOffset) / volSpaceWidth).toInt().coerceIn(0, n - 1)
                // selectedIndex is written during drawing, and SelectionFeedback fires only when
                // the index changes, not on every frame while the finger stays on one candle.
                if (index != selectedIndex.intValue) {
                    selectedIndex.intValue = index
                    SelectionFeedback.onSelectionChanged()
                }

                val selectedCandle = candles[index]
                // The crosshair snaps to the candle's slot, not to the raw touch x.
                val verifiedX = ChartAxes.candleX(leftOffset, volSpaceWidth, index)
                val crossLineColor = NeonTheme.colors.crosshair

                drawLine(
                    crossLineColor,
                    Offset(verifiedX, 0f),
                    Offset(verifiedX, chartHeight),
                    1.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 3.dp.toPx())),
                )

                // The candle time is read as epoch seconds and shown in the device time zone.
                val ds = DateTimeFormatter.ofPattern("HH:mm:ss")
                    .format(Instant.ofEpochSecond(selectedCandle.time).atZone(ZoneId.systemDefault()))
                val volume = selectedCandle.volume
                val close = selectedCandle.close
                // The tooltip shows stored candle values, so for the last candle it does not
                // include the live price.
                val detailsText = if (isLineChart) {
                    val label = if (isMarketCap) "MC" else "Price"
                    val value = ChartAxes.formatPrice(isMarketCap, close)
                    val volumeText = MarketFormatter.formatCompactUsd(volume)
                    "$label $value\n$ds \u00b7 Vol $volumeText"
                } else {
                    val open = ChartAxes.formatPrice(isMarketCap, selectedCandle.open)
                    val high = ChartAxes.formatPrice(isMarketCap, selectedCandle.high)
                    val low = ChartAxes.formatPrice(isMarketCap, selectedCandle.low)
                    val closeText = ChartAxes.formatPrice(isMarketCap, close)
                    val volumeText = MarketFormatter.formatCompactUsd(volume)
                    "O $open  H $high\nL $low  C $closeText\n$ds \u00b7 Vol $volumeText"
                }

                val detailsStyle = TextStyleSpec(size = 10.5.sp, color = NeonTheme.colors.textMuted)
                val measured = textMeasurer.measure(detailsText, detailsStyle)
                val boxWidth = 16.dp.toPx() + measured.size.width
                val boxHeight = 12.dp.toPx() + measured.size.height
                // The tooltip is centred on the candle, pinned to the top of the canvas and
                // clamped to stay within the width. The 8 dp and 6 dp text insets are half the 16
                // dp and 12 dp added to the box size.
                val boxX = (verifiedX - boxWidth / 2f).coerceIn(0f, width - boxWidth)
                val boxRadius = 10.dp.toPx()
                drawRoundRect(
                    NeonTheme.colors.priceTag,
                    topLeft = Offset(boxX, 0f),
                    size = Size(boxWidth, boxHeight),
                    cornerRadius = CornerRadius(boxRadius, boxRadius),
                )
                drawText(measured, topLeft = Offset(8.dp.toPx() + boxX, 6.dp.toPx()))
            }
        }
    }
}
