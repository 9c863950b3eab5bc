/*
 * Shared surface modifiers and controls that take their colours from NeonTheme.colors when they
 * are built. Each surface modifier clips to one rounded shape and fills and strokes with that same
 * shape, so content, fill and border share a corner radius; the Int overloads convert to dp. The
 * click helpers wrap clickable and PressScaleModifier. The widgets build on bodyStyle and
 * headingStyle for text and tokenIcon for glyphs, and EmptyState uses PillButton for its action.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.PressScaleModifier
import app.icons.chainIcon
import app.icons.tokenIcon
import app.theme.NeonTheme
import coil.compose.AsyncImage

// Surfaces and controls shared by the screens, drawn from the current NeonTheme palette.

/** Rounded card: the sheet color inside a thin stroke. */
fun Modifier.cardSurface(radius: Dp): Modifier {
    // The colours are read when the modifier is built, and the Color values are copied into the
    // chain at that moment.
    val colors = NeonTheme.colors
    val shape = RoundedCornerShape(radius)
    // Clipping first keeps children inside the rounded shape; the 1dp border is drawn after the
    // fill, on top of it.
    return clip(shape).background(colors.sheet, shape).border(1.dp, colors.stroke, shape)
}

/**
 * Int overload: cardSurface(18) equals cardSurface(18.dp).
 */
fun Modifier.cardSurface(radius: Int): Modifier = cardSurface(radius.dp)

/** Glass panel: the glass gradient inside the quiet border. */
fun Modifier.panel(radius: Dp): Modifier {
    val colors = NeonTheme.colors
    val shape = RoundedCornerShape(radius)
    // The vertical gradient runs from glassTop at the top edge to glassBottom at the bottom.
    return clip(shape)
        .background(Brush.verticalGradient(listOf(colors.glassTop, colors.glassBottom)), shape)
        .border(1.dp, colors.quietBorder, shape)
}

fun Modifier.panel(radius: Int): Modifier = panel(radius.dp)

/** Flat tile on the quiet fill. */
fun Modifier.tileSurface(radius: Dp): Modifier {
    // Unlike cardSurface and panel, the tile has no border, only the clipped fill.
    val shape = RoundedCornerShape(radius)
    return clip(shape).background(NeonTheme.colors.quiet, shape)
}

/** Clickable; [enabled] decides whether taps are taken. */
fun Modifier.tappable(onClick: () -> Unit, enabled: Boolean = true): Modifier = clickable(enabled = enabled, onClick = onClick)

/** Clickable that shrinks a little while pressed, with a key tick when [feedback] is on. */
fun Modifier.pressable(enabled: Boolean = true, feedback: Boolean = true, onClick: () -> Unit): Modifier =
    composed { PressScaleModifier(enabled, feedback, onClick)(this) }

/** The filled action button: [brush] fill with a [glowColor] shadow, a spinner while [loading]. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    height: Dp = 52.dp,
    cornerRadius: Dp = 16.dp,
    brush: Brush? = null,
    glowColor: Color? = null,
    contentColor: Color? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    fontSize: TextUnit = 16.sp,
    icon: String? = null,
    iconSize: Dp = 18.dp,
    onClick: () -> Unit,
) {
    val colors = NeonTheme.colors
    val shape = RoundedCornerShape(cornerRadius)
    // When no colours are given, the label and spinner use onAccent, the glow uses accent, and a
    // missing brush becomes a solid accent fill.
    val content = contentColor ?: colors.onAccent
    val glow = glowColor ?: colors.accent
    // A disabled button loses its 14dp shadow and draws its fill at 45% alpha. Clicks are blocked
    // while it is disabled or loading, but a loading button keeps its full enabled look.
    Row(
        modifier = modifier
            .height(height)
            .shadow(if (enabled) 14.dp else 0.dp, shape, ambientColor = glow, spotColor = glow)
            .clip(shape)
            .background(brush ?: SolidColor(colors.accent), shape, alpha = if (enabled) 1f else 0.45f)
            .clickable(enabled = enabled && !loading, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While loading, the 18dp spinner replaces both icon and text, so a button without a fixed
        // width narrows around it.
        if (loading) {
            CircularProgressIndicator(Modifier.size(18.dp), color = content, strokeWidth = 2.dp)
        } else {
            if (icon != null) tokenIcon(icon, iconSize, content)
            // maxLines = 1 keeps the label on one line, even in a narrow button.
            Text(text, maxLines = 1, style = bodyStyle(fontSize, FontWeight.SemiBold, content))
        }
    }
}

/** An empty list's placeholder: icon, title, body and an optional action. */
@Composable
fun EmptyState(
    icon: String,
    title: String,
    body: String,
    modifier: Modifier? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    val colors = NeonTheme.colors
    // A null modifier falls back to an empty Modifier. The side padding comes after fillMaxWidth,
    // so the text wraps within the width minus 56dp.
    Column(
        modifier = (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 28.dp, vertical = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(56.dp).clip(CircleShape).background(colors.quiet).border(1.dp, colors.quietBorder, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            tokenIcon(icon, 24.dp, colors.muted)
        }
        // Title and body are both centred; the body's 19sp line height spaces out multi-line
        // messages.
        Text(title, Modifier.padding(top = 14.dp), style = headingStyle(17.sp).copy(textAlign = TextAlign.Center))
        Text(
            body,
            Modifier.padding(top = 6.dp),
            style = bodyStyle(13.5.sp, color = colors.muted).copy(textAlign = TextAlign.Center, lineHeight = 19.sp),
        )
        // The action shows only when both the label and the callback are given; either one alone
        // shows nothing.
        if (actionLabel != null && onAction != null) {
            // The positional null is PillButton's icon, followed by a 44dp height and a 14dp
            // corner radius.
            PillButton(actionLabel, Modifier.padding(top = 18.dp), null, 44.dp, 14.dp, onClick = onAction)
        }
    }
}

/** A small rounded label in [color] on a tint of it. */
@Composable
fun StatusPill(text: String, color: Color, modifier: Modifier = Modifier) {
    // RoundedCornerShape(50) means 50 percent corners, so the label becomes a capsule at any
    // width; the fill is [color] at 14% alpha.
    Text(
        text,
        modifier
            .clip(RoundedCornerShape(50))
            .background(color.copy(alpha = 0.14f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        maxLines = 1,
        style = bodyStyle(11.sp, FontWeight.SemiBold, color),
    )
}

/**
 * A coin's picture from [url], or its first letter when there is none, with the chain mark in the
 * corner when [badgeSize] is above 0.
 */
@Composable
fun TokenIcon(url: String?, symbol: String, size: Int, chain: String, badgeSize: Int, modifier: Modifier?) {
    val colors = NeonTheme.colors
    // The outer box is the same size as the circle, so the badge aligns to the picture's
    // bottom-end corner and overlaps it.
    Box((modifier ?: Modifier).size(size.dp)) {
        Box(
            Modifier.size(size.dp).clip(CircleShape).background(colors.avatar),
            contentAlignment = Alignment.Center,
        ) {
            // The letter is drawn first and the image over it, so the letter shows until the image
            // paints. Its font size is 42% of [size], e.g. 16.8sp for 40.
            Text(
                symbol.take(1).uppercase(),
                style = headingStyle((size * 0.42f).sp, color = colors.soft),
            )
            // A null or blank url counts as no picture, so only the letter is shown.
            if (!url.isNullOrBlank()) {
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = Modifier.size(size.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // A badgeSize of 0 or less hides the chain mark; its 1.5dp ring in the background colour
        // sets it apart from the picture.
        if (badgeSize > 0) {
            chainIcon(
                chain,
                badgeSize.dp,
                Modifier.align(Alignment.BottomEnd).border(1.5.dp, colors.background, CircleShape),
            )
        }
    }
}
