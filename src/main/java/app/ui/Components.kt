/*
 * Groups the app's text styles, modifier helpers and small composables (hairlines, gaps, chips,
 * toggles, headers, banners and buttons) under the single object Components. Many members forward
 * to package-level functions in app.ui, renaming or reordering parameters on the way, while the
 * rest build their UI directly from Box, Text, Switch and Spacer. Colors are read from
 * NeonTheme.colors on each call, so every drawn piece follows the current theme. The object holds
 * no state of its own.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tokenIcon
import app.theme.AppTheme
import app.theme.NeonTheme

/** The shared kit under the name most screens call it by. */
object Components {
    /**
     * The call is qualified with app.ui because, inside this object, an unqualified textStyle with
     * these arguments would resolve to this member and call itself forever. The same holds for the
     * three style forwarders below and for EmptyState.
     */
    fun textStyle(
        size: TextUnit,
        weight: FontWeight? = null,
        color: Color = Color.Unspecified,
        letterSpacing: TextUnit = TextUnit.Unspecified,
    ): TextStyle = app.ui.textStyle(size, weight, color, letterSpacing)

    fun bodyStyle(size: TextUnit, weight: FontWeight? = null, color: Color = Color.Unspecified): TextStyle =
        app.ui.bodyStyle(size, weight, color)

    fun titleStyle(size: TextUnit, weight: FontWeight? = FontWeight.Bold, color: Color = Color.Unspecified): TextStyle =
        app.ui.titleStyle(size, weight, color)

    fun labelStyle(size: TextUnit, weight: FontWeight? = FontWeight.Medium, color: Color = Color.Unspecified): TextStyle =
        app.ui.labelStyle(size, weight, color)

    /** Figures: the secondary font. */
    fun numberStyle(size: TextUnit, weight: FontWeight? = null, color: Color = Color.Unspecified): TextStyle =
        monoStyle(size, weight, color)

    /**
     * Identical to numberStyle. Both map to monoStyle, so amounts and other figures share one
     * font.
     */
    fun amountTextStyle(size: TextUnit, weight: FontWeight? = null, color: Color = Color.Unspecified): TextStyle =
        monoStyle(size, weight, color)

    /** Big figures: the display font. */
    fun displayStyle(size: TextUnit, weight: FontWeight? = FontWeight.SemiBold, color: Color = Color.Unspecified): TextStyle =
        TextStyle(
            color = if (color == Color.Unspecified) NeonTheme.colors.ink else color,
            fontSize = size,
            fontWeight = weight,
            fontFamily = AppTheme.DisplayFontFamily,
        )

    /**
     * The default corner is 20 dp. Callers pass the base modifier first, and the card surface is
     * chained after it.
     */
    fun card(modifier: Modifier, cornerDp: Dp = 20.dp): Modifier = modifier.cardSurface(cornerDp)

    /** Clickable unless [enabled] is false, where bit 0 of [mask] set means enabled. */
    fun tappable(mask: Int, modifier: Modifier, onClick: () -> Unit, enabled: Boolean): Modifier =
        modifier.tappable(onClick, mask and 1 != 0 || enabled)

    /**
     * Uses the same enable rule as tappable: (mask and 1) != 0 || enabled. Kotlin binds the infix
     * and tighter than !=, so with mask 2 and enabled false the result is 0 != 0, which is false,
     * and the modifier is disabled; with mask 3 it is enabled whatever enabled says.
     */
    fun pressable(mask: Int, modifier: Modifier, onClick: () -> Unit, enabled: Boolean): Modifier =
        modifier.pressable(mask and 1 != 0 || enabled, onClick = onClick)

    fun clickableAction(modifier: Modifier, action: () -> Unit): Modifier = modifier.clickable(onClick = action)

    /** A hairline between rows. */
    @Composable
    fun divider() {
        // Fills the row's width and is exactly 1 dp tall, tinted with the theme's line color.
        Box(Modifier.fillMaxWidth().height(1.dp).background(NeonTheme.colors.line))
    }

    /** The space between two stacked rows. */
    @Composable
    fun Gap() {
        // A fixed 8 dp vertical gap with no width, so it only adds space in a Column-like parent.
        Spacer(Modifier.height(8.dp))
    }

    /** A blank [height] dp tall and, when [width] is above 0, [width] dp wide. */
    @Composable
    fun Spacer(height: Float, width: Float = 0f) {
        // The fully qualified name is needed because this member is itself called Spacer. With
        // width 0 or less only the height is set, so Spacer(12f) gives a 12 dp tall blank whose
        // width comes from the parent.
        androidx.compose.foundation.layout.Spacer(Modifier.height(height.dp).then(if (width > 0f) Modifier.width(width.dp) else Modifier))
    }

    @Composable
    fun EmptyState(
        icon: String,
        title: String,
        body: String,
        modifier: Modifier? = null,
        actionLabel: String? = null,
        onAction: (() -> Unit)? = null,
    ) = app.ui.EmptyState(icon, title, body, modifier, actionLabel, onAction)

    /**
     * The size comes first in the modifier and the arc is always the theme's accent color.
     */
    @Composable
    fun LoadingIndicator(strokeWidth: Dp, size: Dp) {
        CircularProgressIndicator(Modifier.size(size), color = NeonTheme.colors.accent, strokeWidth = strokeWidth)
    }

    @Composable
    fun Toggle(checked: Boolean, modifier: Modifier = Modifier, onCheckedChange: (Boolean) -> Unit) {
        // Only the unchecked state gets a custom border color; the checked border keeps the
        // Material default.
        val colors = NeonTheme.colors
        Switch(
            checked,
            onCheckedChange,
            modifier,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colors.onAccent,
                checkedTrackColor = colors.accent,
                uncheckedThumbColor = colors.muted,
                uncheckedTrackColor = colors.quiet,
                uncheckedBorderColor = colors.quietBorder,
            ),
        )
    }

    /** A pill that shows whether it is [selected]. */
    @Composable
    fun Chip(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
        val colors = NeonTheme.colors
        // RoundedCornerShape(50) means 50 percent of the shorter side, so the ends are fully round
        // at any height.
        val shape = RoundedCornerShape(50)
        // Clipping comes before background and clickable so the fill and the press feedback stay
        // inside the pill. Padding comes after clickable, so the padded area also takes taps.
        Box(
            modifier
                .clip(shape)
                .background(if (selected) colors.chipOnB else colors.pillOff, shape)
                .border(1.dp, if (selected) colors.chipOnBorder else colors.quietBorder, shape)
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 9.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The text is limited to one line and its color swaps with selected so it stays
            // readable on both fills.
            Text(text, maxLines = 1, style = bodyStyle(13.sp, FontWeight.SemiBold, if (selected) colors.onChipOn else colors.onPillOff))
        }
    }

    /**
     * A section title with its time [window] chip, which opens the window picker ([expanded] while
     * open), and "View all".
     */
    @Composable
    fun SectionHeader(
        title: String,
        icon: String,
        color: Color,
        window: String,
        expanded: Boolean,
        onWindow: () -> Unit,
        onViewAll: () -> Unit,
    ) {
        // The chip's selected state mirrors expanded, so it stays highlighted while the window
        // picker is open.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            tokenIcon(icon, 18.dp, color, filled = true)
            Spacer(Modifier.width(8.dp))
            Text(title, style = titleStyle(17.sp))
            Spacer(Modifier.width(8.dp))
            Chip(window, expanded, onClick = onWindow)
            // The weighted spacer takes all leftover width, which pins "View all" to the right
            // edge.
            Spacer(Modifier.weight(1f))
            Text("View all \u203a", Modifier.tappable(onViewAll), style = bodyStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.link))
        }
    }

    /** A one-line result: the up color when [ok], the down color otherwise. */
    @Composable
    fun ResultBanner(ok: Boolean, message: String, modifier: Modifier = Modifier) {
        val colors = NeonTheme.colors
        // One tint drives both the text and the border, so the banner reads as success or failure
        // from either.
        val tint = if (ok) colors.up else colors.down
        // The border is the tint at half alpha over the tooltip background, with a 14 dp radius
        // used for both the clip and the border.
        Text(
            message,
            modifier
                .clip(RoundedCornerShape(14.dp))
                .background(colors.tooltip)
                .border(1.dp, tint.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            style = bodyStyle(13.5.sp, FontWeight.SemiBold, tint),
        )
    }

    /**
     * chainIcon is passed as PrimaryButton's icon. The default height is 52 dp, taller than
     * FilledButton's 48 dp.
     */
    @Composable
    fun primaryButton(
        text: String,
        modifier: Modifier = Modifier,
        chainIcon: String? = null,
        height: Dp = 52.dp,
        cornerRadius: Dp = 16.dp,
        onClick: () -> Unit,
    ) = PrimaryButton(text, modifier, height, cornerRadius, icon = chainIcon, onClick = onClick)

    /**
     * isLoading maps to PrimaryButton's loading, and this variant takes no icon.
     */
    @Composable
    fun FilledButton(
        text: String,
        modifier: Modifier = Modifier,
        height: Dp = 48.dp,
        cornerRadius: Dp = 16.dp,
        isLoading: Boolean = false,
        fontSize: TextUnit = 15.sp,
        onClick: () -> Unit,
    ) = PrimaryButton(text, modifier, height, cornerRadius, loading = isLoading, fontSize = fontSize, onClick = onClick)

    /** The quiet button: [background] inside a [border] line. */
    @Composable
    fun OutlineButton(
        text: String,
        modifier: Modifier,
        height: Dp,
        cornerRadius: Dp,
        background: Color,
        border: Color,
        textColor: Color,
        fontSize: TextUnit,
        onClick: () -> Unit,
    ) {
        // One shape serves the clip, background and border so all three match at the corners.
        val shape = RoundedCornerShape(cornerRadius)
        Box(
            modifier
                .height(height)
                .clip(shape)
                .background(background, shape)
                .border(1.dp, border, shape)
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The label is kept to one line and semibold, and its size and color come from the
            // caller.
            Text(text, maxLines = 1, style = bodyStyle(fontSize, FontWeight.SemiBold, textColor))
        }
    }

    @Composable
    fun secondaryButton(
        text: String,
        modifier: Modifier = Modifier,
        height: Dp = 48.dp,
        cornerRadius: Dp = 16.dp,
        onClick: () -> Unit,
    ) {
        // The theme fills in OutlineButton's colors: pillOff background, stroke border, ink text
        // and a fixed 15 sp size.
        val colors = NeonTheme.colors
        OutlineButton(text, modifier, height, cornerRadius, colors.pillOff, colors.stroke, colors.ink, 15.sp, onClick)
    }

    /**
     * onSuccess is forwarded as onConfirm, and signingLabel defaults to label, so the text stays
     * the same while signing unless another label is given.
     */
    @Composable
    fun slideButton(
        label: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        signing: Boolean = false,
        signingLabel: String = label,
        onSuccess: () -> Unit,
    ) = SlideButton(label, modifier, enabled, signing, signingLabel, onConfirm = onSuccess)
}
