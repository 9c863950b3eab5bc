/*
 * Holds three composable item bodies for the home lazy list: a section banner, a row of tappable
 * tiles, and a market error line. Each is a LazyItemScope lambda value, so a caller passes it
 * directly as an item's content without wrapping it.
 */
package app.market.movers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components.pressable
import app.ui.SectionHeader
import app.ui.textStyle
import app.ui.tileSurface
import `fun`.beldara.app.data.MMF

/**
 * Spacers of 22dp above and 11dp below separate the header from neighbouring items; count is
 * passed as null.
 */
internal val newBannerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(22.dp))
    SectionHeader(
        "New on Coinnest",
        icon = "star",
        color = NeonTheme.colors.ink,
        count = null,
    )
    Spacer(Modifier.height(11.dp))
}

/**
 * Marking the row as a traversal group makes accessibility services move through all three tiles
 * together before going on to the next item.
 */
internal val homeChipsItem: @Composable LazyItemScope.() -> Unit = {
    // Invite / Games / Auto Launch tiles; Auto Launch gets the wider tile
    // (weight 1.35f against 1f). Labels use 13sp and never wrap.
    Row(
        Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .semantics { isTraversalGroup = true },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each Triple holds an icon, a label and a key; the key picks the weight, is passed to
        // MMF.openTab on tap, and becomes the tile's test tag.
        listOf(
            Triple("\uD83C\uDF81", "Invite", "invite"),
            Triple("\uD83C\uDFAE", "Games", "games"),
            Triple("\u26A1", "Auto Launch", "autolaunch"),
        ).forEach { (i, l, k) ->
            Row(
                pressable(
                    3,
                    Modifier.weight(if (k == "autolaunch") 1.35f else 1f).height(44.dp).tileSurface(14.dp),
                    { MMF.openTab(k) },
                    false,
                ).semantics { testTag = k },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is drawn at 14sp, one size above the 13sp label.
                Text(i, style = textStyle(14.sp))
                // A 4dp gap keeps the icon from touching the label.
                Spacer(Modifier.width(4.dp))
                // An unbounded wrapContentWidth lets the label measure wider than its weighted
                // tile, and Visible overflow draws any excess rather than clipping it.
                Text(
                    l,
                    Modifier.wrapContentWidth(unbounded = true),
                    overflow = TextOverflow.Visible,
                    softWrap = false,
                    maxLines = 1,
                    style = textStyle(13.sp, FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Centered, faint 12.5sp text under a 14dp spacer; this item only displays the message and starts
 * no retry itself.
 */
internal val marketErrorItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(14.dp))
    Text(
        "Can't reach the market right now \u2014 retrying\u2026",
        Modifier.fillMaxWidth(),
        style = textStyle(12.5.sp, color = NeonTheme.colors.faint).copy(textAlign = TextAlign.Center),
    )
}
