/*
 * Follow-related Compose pieces: a follow button, tappable follower and following counts, a titled
 * list section, and a wallet label with an optional badge. The list section and the label both
 * call Social.want to request profile records for wallets. The label also observes
 * Social.profiles, so it recomposes with the fetched name and verified flag once a record arrives.
 * UserListRow joins the two by rendering each listed wallet as a tappable label that hands its
 * wallet to openUser.
 */
package app.icons

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.Components
import app.image.UiCallback
import app.theme.NeonTheme
import app.ui.compose.ActionCallbacks
import app.wallet.handler.DispatchLambda
import `fun`.beldara.app.data.FunName
import `fun`.beldara.app.data.Social

val fetchNine = IconPaths.fillPath

val fetchTen = IconPaths.strokePath

@Composable
fun FollowButton(following: Boolean, loading: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // The following flag picks the outlined or the filled style. Loading swaps the label for an
    // ellipsis in both branches, but only the filled variant also receives isLoading.
    if (following) {
        val followingLabel = if (loading) { "…" } else { "Following" }
        Components.OutlineButton(
            followingLabel,
            modifier,
            42.dp,
            14.dp,
            NeonTheme.getColors().surface,
            NeonTheme.getColors().border,
            NeonTheme.getColors().content,
            14.sp,
            onClick
        )
    } else {
        val followLabel = if (loading) { "…" } else { "Follow" }
        Components.FilledButton(
            text = followLabel,
            modifier = modifier,
            height = 42.dp,
            cornerRadius = 14.dp,
            isLoading = loading,
            fontSize = 14.sp,
            onClick = onClick
        )
    }
}

@Composable
fun FollowerCounts(followers: Int?, following: Int?, modifier: Modifier, open: (String) -> Unit) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // Each count row gets its own tappable modifier built around open; the two rows differ
        // only in the ActionCallbacks number passed, 5 here and 6 below.
        val followersTap = Components.tappable(3, Modifier, ActionCallbacks(5, open) as () -> Unit, false)
        Row(modifier = followersTap.padding(vertical = 4.dp), verticalAlignment = Alignment.Bottom) {
            // A null count shows a dash rather than zero, so an unknown count stays distinct from
            // a real zero: null shows "–" while 0 shows "0".
            val followersText: String = followers?.toString() ?: "–"
            Text(
                text = followersText,
                style = Components.numberStyle(14.sp, FontWeight.Bold)
            )
            run {
                val style = Components.bodyStyle(13.sp, color = NeonTheme.getColors().textMuted)
                Text(
                    text = " followers",
                    style = style
                )
            }
        }
        val followingTap = Components.tappable(3, Modifier, ActionCallbacks(6, open) as () -> Unit, false).padding(vertical = 4.dp)
        Row(modifier = followingTap, verticalAlignment = Alignment.Bottom) {
            val followingText: String = following?.toString() ?: "–"
            Text(
                text = followingText,
                style = Components.numberStyle(14.sp, FontWeight.Bold)
            )
            run {
                val style = Components.bodyStyle(13.sp, color = NeonTheme.getColors().textMuted)
                Text(
                    text = " following",
                    style = style
                )
            }
        }
    }
}

@Composable
fun UserListSection(title: String, users: List<String>?, loading: Boolean, openUser: (String) -> Unit) {
    Column {
        val style = Components.titleStyle(22.sp)
        Text(
            text = title,
            style = style
        )
        Spacer(Modifier.height(10.dp))
        // Branch order matters. Loading is checked first, so a list that is already present is
        // hidden while loading. A null list means no list is available, which differs from an
        // empty one. After the null branch, users is smart-cast to non-null for isEmpty.
        when {
            loading -> Components.LoadingIndicator(4.dp, 36.dp)
            users == null -> run {
                val style = Components.bodyStyle(13.5.sp, color = NeonTheme.getColors().textMuted)
                Text(
                    text = "The full list isn't available from profiles.example yet. Counts are live.",
                    style = style
                )
            }
            users.isEmpty() -> run {
                val style = Components.bodyStyle(13.5.sp, color = NeonTheme.getColors().textMuted)
                Text(
                    text = "Nobody yet.",
                    style = style
                )
            }
            else -> {
                // The effect is keyed on users, so profiles are requested again only when the list
                // changes, not on every recomposition.
                LaunchedEffect(users) { Social.want(users) }
                // The height is capped at 460dp, so a long list scrolls inside that area instead
                // of growing with the number of users.
                val listModifier = Modifier.heightIn(max = 460.dp)
                LazyColumn(modifier = listModifier, content = DispatchLambda(users, 12, openUser) as LazyListScope.() -> Unit)
            }
        }
    }
}

// Draws the verified badge at the given size.
@Composable
fun Gap(size: Float, modifier: Modifier = Modifier) {
    // The Float size is taken as dp, so 14f gives a 14dp square canvas.
    val sized = modifier.size(size.dp)
    Canvas(sized, UiCallback(26) as DrawScope.() -> Unit)
}

@Composable
fun WalletLabel(wallet: String, style: TextStyle, modifier: Modifier = Modifier, handle: String? = null, fallback: String? = null, size: Float = 14f) {
    // Until a wallet's record arrives, rec is null, and the label falls back through the chain
    // below.
    val clickFired by Social.profiles.collectAsState()
    val rec = clickFired[wallet]
    LaunchedEffect(wallet) { Social.want(listOf(wallet)) }
    // Precedence runs handle, then record username, then fallback, then FunName.of(wallet). A
    // handle "neo" becomes "@neo", while "@neo" is kept as is. A record username "bob" is shown
    // without an added "@".
    val shown = handle?.let { if (it.startsWith("@")) it else "@$it" } ?: rec?.username ?: (fallback ?: FunName.of(wallet))
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            shown,
            Modifier.weight(1.0F, fill = false),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
        // The badge appears only when a record exists and its verified flag is true; a missing
        // record hides it.
        if (rec?.verified == true) {
            Spacer(Modifier.width(4.dp))
            Gap(size)
        }
    }
}

/** One wallet of a followers or following list; a tap opens its profile. */
@Composable
fun UserListRow(wallet: String, openUser: (String) -> Unit) {
    // The lambda captures this row's wallet, so each row opens its own profile. No handle or
    // fallback is passed, so the name comes from the profile record or from FunName.
    WalletLabel(wallet, Components.bodyStyle(14.sp, color = NeonTheme.getColors().content),
        Components.tappable(3, Modifier, { openUser(wallet) }, true).padding(vertical = 8.dp))
}
