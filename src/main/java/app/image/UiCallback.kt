/*
 * Runs one of many single-argument callbacks, chosen by the kind fixed at construction. Each
 * branch casts its argument to the type that kind expects, then sets a semantics test tag, draws
 * on a DrawScope, sets an option on a JSON builder, or returns a key or label taken from the
 * argument. Any kind without its own branch reaches the final branch, which reads an InboxItem id.
 * A kind paired with the wrong argument type therefore throws ClassCastException. Test-tag,
 * drawing and builder branches yield Unit, and the others return the value they extract.
 */
package app.image

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import kotlinx.serialization.json.JsonBuilder

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.InboxItem

import app.market.ChainRegistry
import app.icons.IconPaths
import app.model.TitledItem
import app.movers.MoversRow
import app.theme.NeonTheme
import app.trade2.TickerItem

// Several single-argument callbacks share this class; kind selects which one runs.
class UiCallback(val kind: Int) : (Any?) -> Any? {
    /**
     * Every branch value is a distinct constant, so the order of branches has no effect on which
     * one matches.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // A library lambda that only took its argument; Unit is returned.
            Unit
        }
        // Returns the argument unchanged once the cast to AsyncImagePainter.State succeeds.
        1 -> arg as AsyncImagePainter.State
        2 -> {
            // Kinds that set a test tag differ only by the tag string.
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "creator-fee"
        }
        3 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "link-x"
        }
        4 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "chain-picker"
        }
        5 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "row-mc"
        }
        6 -> {
            Unit
        }
        7 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "explore-error"
        }
        8 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "explore-partial"
        }
        9 -> {
            // The id "eth" returns "Ethereum" without a registry lookup, and any other id returns
            // the name of the chain that ChainRegistry.findChain gives back.
            val chainId = arg as String
            (if (chainId == "eth") "Ethereum" else ChainRegistry.findChain(chainId).name)
        }
        10 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "home-chips"
        }
        // Kinds 11 to 13 return a key: the ticker's sig, the market row's key, or the Long
        // argument itself.
        11 -> (arg as TickerItem).sig
        12 -> (arg as MarketRow).key
        13 -> arg as Long
        14 -> {
            val m = arg as MoversRow
            // A NaN offset or a height of zero or less gives false. Offset -50 with height 40 sums
            // to -10, which gives true, while offset -30 with height 40 sums to 10, which gives
            // false.
            val d = m.height
            // True once the row has moved entirely above the top edge.
            ((!(m.offset.floatValue.isNaN()) && d.floatValue > 0) && m.offset.floatValue + d.floatValue < 0.0f)
        }
        // Kinds 15 to 19 are listed out of numeric order, but they still match by value.
        18 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "login-google"
        }
        17 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "login-error"
        }
        16 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "login-walletconnect"
        }
        15 -> {
            Unit
        }
        // Returns the String argument unchanged after the cast.
        27 -> arg as String
        21 -> {
            val scope = arg as DrawScope
            // The canvas width sets the x position of the right-hand glow centres, and every other
            // offset and radius is scaled by density. At density 2, the first glow has a radius of
            // 740 px and its centre sits 80 px above the top edge.
            val rad = scope.size.width
            val w = scope.density
            // The three full-canvas rects are painted in order, each with a gradient that fades to
            // transparent, so later glows lie over earlier ones where they overlap.
            scope.drawRect(
                Brush.radialGradient(listOf(NeonTheme.colors.glowTopRight, Color.Transparent), Offset(rad, -40f * w), 370f * w)
            )
            scope.drawRect(
                Brush.radialGradient(listOf(NeonTheme.colors.glowLeft, Color.Transparent), Offset(-60f * w, 380f * w), 340f * w)
            )
            scope.drawRect(
                Brush.radialGradient(listOf(NeonTheme.colors.glowBottomRight, Color.Transparent), Offset(rad * 1.1f, 760f * w), 280f * w)
            )
        }
        22 -> {
            val scope = arg as DrawScope
            val brush = NeonTheme.colors.accent.copy(alpha = 0.3f)
            // Shifting up by 3dp and adding 6dp of height extends the rect 3dp past both the top
            // and bottom edges. At density 2 with a 100 px canvas, the rect runs from y=-6 to
            // y=106.
            val off = Offset(0.0f, -with(scope) { 3.dp.toPx() })
            val rad6 = with(scope) { 6.dp.toPx() }
            val sz = Size(scope.size.width, scope.size.height + rad6)
            scope.drawRoundRect(brush, off, sz, CornerRadius(rad6, rad6))
        }
        23 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "tabs-fade-end"
        }
        24 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "load-timeout"
        }
        25 -> {
            val scope = arg as DrawScope
            val brush = Color.Transparent
            // The rect grows by 8dp in each direction and is offset by -4dp, so it stays centred.
            // On a 40x20 canvas at density 1, the rect is 48x28 from (-4,-4) with corner radius
            // 20.
            val off = with(scope) { Offset(-4.dp.toPx(), -4.dp.toPx()) }
            val sz = Size(
                scope.size.width + with(scope) { 8.dp.toPx() },
                scope.size.height + with(scope) { 8.dp.toPx() }
            )
            val rad = scope.size.height
            scope.drawRoundRect(brush, off, sz, CornerRadius(rad, rad))
        }
        26 -> {
            val scope = arg as DrawScope
            // These factors map the 24-unit icon space onto the canvas. A 48x48 canvas gives 2 on
            // each axis.
            val cx = scope.size.width / 24.0f
            val cy = scope.size.height / 24.0f
            val ctx = scope.drawContext
            // The canvas is saved before the scale and restored, with its size, in finally, so the
            // scale does not carry into later drawing even if a draw throws.
            val saved = ctx.size
            ctx.canvas.save()
            try {
                // Scale the 24x24 icon paths to the canvas size.
                ctx.transform.scale(cx, cy, Offset.Zero)
                scope.drawPath(
                    IconPaths.fillPath.value,
                    Brush.linearGradient(
                        listOf(
                            Color(4283096704L),
                            Color(4279286145L),
                            Color(4278483031L)
                        ),
                        Offset.Zero,
                        Offset(24.0f, 24.0f),
                    ),
                )
                // The 2.6 stroke width and the gradient end point (24, 24) are in icon units, so
                // both grow with the scale.
                scope.drawPath(
                    IconPaths.strokePath.value,
                    Color.White,
                    style = Stroke(2.6f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
            } finally {
                ctx.canvas.restore()
                ctx.size = saved
            }
        }
        28 -> {
            // Makes the configured Json instance skip unknown keys while decoding, where it would
            // otherwise fail on them.
            val req = arg as JsonBuilder
            req.ignoreUnknownKeys = true
            Unit
        }
        19 -> {
            val r = arg as SemanticsPropertyReceiver
            r.testTag = "login-more"
        }
        20 -> {
            val w = arg as TitledItem
            // Returns the text before the first space, or the whole title when there is no space.
            // For example, "Alpha Beta" gives "Alpha".
            w.title.substringBefore(" ")
        }
        else -> (arg as InboxItem).id
    }
}
