/*
 * Builds vector icons on demand and draws them in Compose. chainIcon picks a hard-coded set of
 * paths by chain key, and tokenIcon builds stroked or filled paths from IconCatalog. Each finished
 * ImageVector goes into a file-private HashMap, so later calls anywhere in the app reuse it. The
 * addPath and addTintedPath builder extensions turn a path string and a colour into a filled path.
 * ChainIcon and the ChainIcons object only forward to the two builders.
 */
package app.icons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.NeonTheme

// Circular chain marks drawn as vectors and cached per chain key. Unknown chain keys
// get a dark circle with a gradient three-bar mark.
@Composable
fun chainIcon(chain: String, size: Dp, modifier: Modifier = Modifier) {
    // remember(chain) skips the map lookup on recomposition, and getOrPut builds the vector only
    // the first time a key is seen in the process.
    val icon = remember(chain) {
        chainIconCache.getOrPut(chain) {
            ImageVector.Builder(
                name = "chain-$chain",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                // Every branch first adds the same background path in its own colour and then adds
                // the mark. Paths added later paint over earlier ones, so this order is required.
                when (chain) {
                    "base" -> {
                        addPath("M0,12a12,12 0 1,0 24,0a12,12 0 1,0 -24,0", Color(0xFF0052FF))
                        addPath("M12 18.2a6.2 6.2 0 1 0-6.17-6.8h8.2v1.2h-8.2A6.2 6.2 0 0 0 12 18.2z", Color.White)
                    }
                    "bsc" -> {
                        addPath("M0,12a12,12 0 1,0 24,0a12,12 0 1,0 -24,0", Color(0xFFF0B90B))
                        listOf(
                            "M12 5.5l2 2-2 2-2-2z",
                            "M12 14.5l2 2-2 2-2-2z",
                            "M7.5 10l2 2-2 2-2-2z",
                            "M16.5 10l2 2-2 2-2-2z",
                            "M12 10l2 2-2 2-2-2z",
                        ).forEach { addPath(it, Color.White) }
                    }
                    "eth" -> {
                        addPath("M0,12a12,12 0 1,0 24,0a12,12 0 1,0 -24,0", Color(0xFF627EEA))
                        addPath("M12 4.5l-4.6 7.7L12 15l4.6-2.8z", Color.White)
                        // The lower shape uses alpha 0.8 so it reads lighter than the solid shape
                        // added just before it.
                        addTintedPath("M12 15.9l-4.6-2.8L12 19.5l4.6-6.4z", Color.White, 0.8f)
                    }
                    "robinhood" -> {
                        addPath("M0,12a12,12 0 1,0 24,0a12,12 0 1,0 -24,0", Color(0xFFCCFF00))
                        addPath(
                            "M8 18c1.5-4.8 4.2-9 8.6-12-1 2.8-2.4 5.6-4.4 7.6 1-.2 1.8-.2 2.4 0-1.6 1.6-3.6 2.8-6.6 4.4z",
                            Color(0xFF0A0A0A),
                        )
                    }
                    else -> {
                        addPath("M0,12a12,12 0 1,0 24,0a12,12 0 1,0 -24,0", Color(0xFF101018))
                        val gradient = Brush.linearGradient(
                            colors = listOf(Color(0xFF9945FF), Color(0xFF19FB9B)),
                            start = Offset(0f, 312f),
                            end = Offset(397f, 0f),
                        )
                        // The bar paths are authored on a much larger canvas; scale them down into the circle.
                        addGroup(scaleX = 0.0342f, scaleY = 0.0342f, translationX = 5.2f, translationY = 6.7f)
                        // All three bars share one gradient brush. The group maps each point as
                        // translation plus scale times point, so x = 397 lands at 397 × 0.0342 +
                        // 5.2 ≈ 18.78.
                        listOf(
                            "M64.6 237.9c2.4-2.4 5.7-3.8 9.2-3.8h317.4c5.8 0 8.7 7 4.6 11.1l-62.7 62.7c-2.4 2.4-5.7 3.8-9.2 3.8H6.5c-5.8 0-8.7-7-4.6-11.1l62.7-62.7z",
                            "M64.6 3.8C67.1 1.4 70.4 0 73.8 0h317.4c5.8 0 8.7 7 4.6 11.1l-62.7 62.7c-2.4 2.4-5.7 3.8-9.2 3.8H6.5c-5.8 0-8.7-7-4.6-11.1L64.6 3.8z",
                            "M333.1 120.1c-2.4-2.4-5.7-3.8-9.2-3.8H6.5c-5.8 0-8.7 7-4.6 11.1l62.7 62.7c2.4 2.4 5.7 3.8 9.2 3.8h317.4c5.8 0 8.7-7 4.6-11.1l-62.7-62.7z",
                        ).forEach { addPath(pathData = addPathNodes(it), fill = gradient) }
                        // This closes the scaled group, so any path added after it would not be
                        // shrunk.
                        clearGroup()
                    }
                }
            }.build()
        }
    }
    // The chain key itself serves as the accessibility label.
    Image(
        painter = rememberVectorPainter(icon),
        contentDescription = chain,
        modifier = modifier.size(size),
    )
}

/**
 * Shared by every chainIcon call and only written inside getOrPut, so each key keeps its
 * first-built vector.
 */
private val chainIconCache = HashMap<String, ImageVector>()

// Line icons built from the path data in IconCatalog, cached per name, stroke weight
// and fill. An unknown name yields an empty vector.
@Composable
fun tokenIcon(
    name: String,
    size: Dp,
    tint: Color,
    weight: Float = 1.9f,
    filled: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Weight and filled change the geometry, so they are part of both the remember keys and the
    // cache key. For example, "wallet", 1.9f, false gives "wallet/1.9/false".
    val icon = remember(name, weight, filled) {
        val cacheKey = "$name/$weight/$filled"
        namedIconCache.getOrPut(cacheKey) {
            ImageVector.Builder(
                name = name,
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            ).apply {
                (IconCatalog.icons[name] ?: emptyList()).forEach { d: String ->
                    addPath(
                        addPathNodes(d),
                        fill = if (filled) SolidColor(Color.White) else null,
                        stroke = SolidColor(Color.White),
                        strokeLineWidth = if (filled) 1.2f else weight,
                        strokeLineCap = StrokeCap.Round,
                        strokeLineJoin = StrokeJoin.Round,
                    )
                }
            }.build()
        }
    }
    // Paths are built in white so that Icon's tint decides the final colour. Color.Unspecified
    // falls back to the theme's iconTint instead of leaving the icon untinted.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = modifier.size(size),
        tint = if (tint == Color.Unspecified) NeonTheme.getColors().iconTint else tint,
    )
}

private val namedIconCache = HashMap<String, ImageVector>()

/**
 * The fill alpha scales the colour's opacity for this path only. A value of 1f leaves it opaque.
 */
fun ImageVector.Builder.addTintedPath(d: String, color: Color, alpha: Float) {
    addPath(addPathNodes(d), fill = SolidColor(color), fillAlpha = alpha)
}

/**
 * This forwards with an alpha of 1f, so plain paths are fully opaque.
 */
fun ImageVector.Builder.addPath(d: String, color: Color) = addTintedPath(d, color, 1f)

/** A chain's round mark, [size] dp wide. */
@Composable
fun ChainIcon(chain: String, size: Int = 18, modifier: Modifier? = null) {
    // The Int size becomes dp, and a null modifier falls back to the empty Modifier.
    chainIcon(chain, size.dp, modifier ?: Modifier)
}

/** The screens call the two icon builders through this name. */
object ChainIcons {
    /**
     * The fully qualified name is needed because, inside this object, an unqualified chainIcon
     * would resolve to this member and call itself.
     */
    @Composable
    fun chainIcon(chain: String, size: Dp, modifier: Modifier = Modifier) = app.icons.chainIcon(chain, size, modifier)

    /**
     * The defaults repeat the top-level ones, so callers get the same 1.9f weight and unfilled
     * style through either name.
     */
    @Composable
    fun tokenIcon(
        name: String,
        size: Dp,
        tint: Color,
        weight: Float = 1.9f,
        filled: Boolean = false,
        modifier: Modifier = Modifier,
    ) = app.icons.tokenIcon(name, size, tint, weight, filled, modifier)
}
