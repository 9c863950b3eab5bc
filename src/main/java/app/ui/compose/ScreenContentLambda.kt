/*
 * Draws twenty-three different pieces of screen content from one Function3 object: caseIndex picks
 * the piece, and the three slots capturedN, capturedO and capturedP carry the state holders,
 * callbacks, view models, lists and Context that piece needs. invoke casts arg2 to x0.m_2, used
 * through x0.q_2 as the composer, and arg3 to an Int of change bits, and first tests those bits to
 * decide whether to call R() and draw nothing. Cases 0 to 8 run inline, 9 to 21 go to private
 * helpers, and every other index draws the post placeholder around arg1. Click handlers are read
 * back with M() and rebuilt and stored with h0 only when a g or i check reports true or the slot
 * holds x0.l_2.a. Nested containers open with b0 and close with q(true), and X keys close with
 * q(false), so these calls must stay paired in the order shown.
 */
package app.ui.compose

import actions.Callback
import android.content.Context
import android.os.Build
import coin.ChannelToggle
import coin.ChipSemantics
import coin.CoinSections
import coin.DismissAction
import coin.ParamAction
import coin.TabSelect
import explore.ExploreAction
import explore.ExploreScreen
import explore.RowAction
import format.Numbers
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.HolderRules
import `fun`.beldara.app.data.PriceAlert
import launch.AutoLaunchConfig
import launch.AutoLaunchStats
import launch.Game
import launch.GameStake
import launch.LaunchCards
import launch.LaunchEventAction
import market.AdminState
import market.AdminViewModel
import market.AuthViewModel
import market.Chain
import market.ChatMessage
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.ExploreState
import app.trade2.ExploreTab
import market.ExploreViewModel
import app.trade2.HomeState
import app.trade2.WalletState
import menus.MenuKit
import neon.NeonKit
import profile.Holding
import profile.LeaderBoard
import profile.LeaderEntry
import profile.ProfileAction
import app.trade2.ProfileState
import app.board.ProfileViewModel
import profile.SemanticsSetup
import profile.ShareAction
import rooms.RoomsState
import rooms.RoomsStore
import sections.Sections
import settings.RewardsContent
import settings.SoundPrefs
import settings.SoundSwitch
import sound.SoundChannel
import sound.SoundSettings
import system.SettingsLauncher
import tags.TagSetup
import app.theme.NeonTheme
import app.ui.WalletAction
import wallet.WalletScreen
import widgets.NeonIcons
import widgets.ProfileWidgets

/**
 * Lambda body used for the list and sheet content of the screen.
 * [caseIndex] selects which of the rendered bodies runs.
 */
class ScreenContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the body invoke runs: 0 to 8 are inline, 9 to 21 go to the private helpers, and any
     * other value, negative ones included, falls to the post placeholder branch. It is set once by
     * whichever constructor is used and never changes afterwards.
     */
    val caseIndex: Int
    /**
     * capturedP, capturedO and capturedN are untyped; each body casts them to what it needs, such
     * as a callback, a Context, a view model, a list or an x0.W_2 whose value it reads. If a
     * caseIndex is paired with values of other types, the first cast the body reaches throws
     * ClassCastException, so the mismatch shows up only when that piece is drawn, not at
     * construction.
     */
    val capturedP: Any?
    val capturedO: Any?
    val capturedN: Any?

    constructor(callback: Function1<*, *>, second: Any?, state: x0.W_2, caseIndex: Int) {
        // The callback-first form stores its arguments in reverse slot order: callback goes to
        // capturedP, second to capturedO and state to capturedN. Bodies that call capturedP as a
        // function, such as featuredItem, expect to be built this way or with an equivalent
        // placement.
        this.caseIndex = caseIndex
        capturedP = callback
        capturedO = second
        capturedN = state
    }

    /**
     * The plain form fills the slots in reading order: first to capturedN, second to capturedO,
     * third to capturedP. The four constructors differ only in which slot each argument lands in,
     * so a caller must pick the one whose placement matches what the chosen case reads from each
     * slot.
     */
    constructor(first: Any?, second: Any?, third: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        capturedN = first
        capturedO = second
        capturedP = third
    }

    /**
     * Here first goes to capturedO, second to capturedP and the x0.W_2 state to capturedN, so the
     * state holder always ends up in capturedN, where the state-reading cases look for it.
     */
    constructor(first: Any?, second: Any?, state: x0.W_2, caseIndex: Int) {
        this.caseIndex = caseIndex
        capturedO = first
        capturedP = second
        capturedN = state
    }

    /**
     * Here first goes to capturedO, the x0.W_2 state to capturedN and third to capturedP; only the
     * position of the state parameter separates this form from the previous one.
     */
    constructor(first: Any?, state: x0.W_2, third: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        capturedO = first
        capturedN = state
        capturedP = third
    }

    // featured coin card, or a placeholder while it loads
    private fun featuredItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        // arg2 is the composer and arg3 holds the change bits; arg1 is not read in this helper,
        // and the same holds for every helper except soundSettingsGroup.
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        // The skip test: changed masked with 0x11 must equal 16, so changed = 16 passes while 17
        // or 0 do not; only then is D() asked, and if it returns true R() is called and nothing
        // below is drawn. Any other outcome runs the whole body.
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val base = J0.l_2.M
            // Emitted before the null check, so this 14f element appears in both the loading and
            // the loaded state and the content below does not shift when featured arrives.
            e0.c_2.a(androidx.compose.foundation.layout.c_2.f(base, 14f), composer)
            // featured comes from the HomeState inside capturedN on every call; a null value
            // selects the shimmer branch and a non-null one the real card.
            val featured = ((capturedN as x0.W_2).value as HomeState).featured
            if (featured == null) {
                val impl = composer as x0.q_2
                // Each branch opens under its own X key, -12728658 here and -12726592 below, and
                // closes it with q(false), so switching from placeholder to card changes the key
                // used rather than reusing the same one.
                impl.X(-12728658)
                // The shimmer stands in for the card while featured is null, shaped with 250f and
                // a 24f radius; it takes no handlers because nothing can be opened yet.
                e0.p_2.a(NeonKit.shimmer(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.d(base,
                        1.0f), 250f), 24f), composer, 0)
                impl.q(false)
            } else {
                val impl = composer as x0.q_2
                impl.X(-12726592)
                impl.X(-12726269)
                val onOpen = capturedP as (Any?) -> Unit
                // The open handler depends on both the callback and the featured coin: if either g
                // check reports a change, or M() returned the empty sentinel, a new RowAction is
                // built; otherwise the stored one is reused so the card gets the same handler
                // object on repeated calls.
                val openChanged = impl.g(onOpen) or impl.g(featured)
                var open = impl.M()
                val empty = x0.l_2.a
                if (openChanged || open === empty) {
                    // RowAction ties onOpen to featured with mode 3; marketRowsItem builds the
                    // same type with mode 4 for market rows, so the mode number is what keeps the
                    // two uses apart.
                    open = RowAction(onOpen, featured, 3)
                    impl.h0(open)
                }
                val onClick = open as () -> Unit
                // Closes the -12726269 key opened for the open handler, before the second handler
                // gets its own key.
                impl.q(false)
                impl.X(-12725693)
                val onSecond = capturedO as (Any?) -> Unit
                // Same rebuild rule as the open handler, keyed on the second callback taken from
                // capturedO together with featured.
                val secondChanged = impl.g(onSecond) or impl.g(featured)
                var second = impl.M()
                if (secondChanged || second === empty) {
                    // Callback pairs onSecond with featured under mode 11; the card receives it as
                    // a one-argument handler.
                    second = Callback(onSecond, 11, featured)
                    impl.h0(second)
                }
                val onSecondClick = second as (Any?) -> Unit
                impl.q(false)
                // FeaturedCard gets the coin plus both cached handlers, then the outer -12726592
                // key is closed.
                Sections.FeaturedCard(featured, onClick, onSecondClick, composer, 0)
                impl.q(false)
            }
        }
        return Unit
    }

    // card with the market rows and their sparklines
    private fun marketRowsItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            // The whole list sits in one NeonKit.card with a 22f radius, laid out by the policy
            // built on the next line.
            val card = NeonKit.card(androidx.compose.foundation.layout.c_2.d(J0.l_2.M, 1.0f), 22f)
            val policy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
            val impl = composer as x0.q_2
            val hash = impl.P
            val locals = impl.n()
            val materialized = J0.a_2.d(card, composer)
            val factory = i1.j.b
            // Opens the card's container: when O is true a node is created through m(factory),
            // otherwise k0() is called. Policy, locals and the materialized modifier are then
            // written with W, and B.t_2.u runs only when O is set or the stored M() value differs
            // from hash. The q(true) at the end of the method closes this container.
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            x0.d_2.W(i1.j.e, policy, composer)
            x0.d_2.W(i1.j.d, locals, composer)
            val setHash = i1.j.f
            if (impl.O || impl.M() != hash) {
                B.t_2.u(hash, impl, hash, setHash)
            }
            x0.d_2.W(i1.j.c, materialized, composer)
            impl.X(905784582)
            (capturedO as ArrayList<*>).forEachIndexed { index, item ->
                val row = item as MarketRow
                // Unlike the X calls, V also receives row.key, so each row is handed over with its
                // key and not only its position; the matching q(false) comes after MarketRowItem.
                impl.V(-1808056175, row.key)
                // Dividers go between rows only: three rows give two dividers, and the first row
                // never has one above it.
                if (index > 0) {
                    NeonKit.Divider(0, composer)
                }
                // The live sparkline for this row is looked up in HomeState.sparks by row.key;
                // when the map has no entry the row's own path is used, so a row always has some
                // path to draw once sparks are missing.
                var path = ((capturedN as x0.W_2).value as HomeState).sparks[row.key] as List<*>?
                if (path == null) {
                    path = row.path
                }
                impl.X(-1808053759)
                val onOpen = capturedP as (Any?) -> Unit
                // The row handler is rebuilt when the callback or the row changes, or when M()
                // returned the empty sentinel; otherwise each row keeps its earlier handler.
                val openChanged = impl.g(onOpen) or impl.g(row)
                var open = impl.M()
                if (openChanged || open === x0.l_2.a) {
                    open = RowAction(onOpen, row, 4)
                    impl.h0(open)
                }
                val onClick = open as () -> Unit
                impl.q(false)
                Sections.MarketRowItem(row, path, onClick, composer, 0)
                impl.q(false)
            }
            // Closes the 905784582 key after the loop, then q(true) closes the card container
            // opened above.
            impl.q(false)
            impl.q(true)
        }
        return Unit
    }

    // leaderboard rows after the top three
    private fun leaderRowsItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val full = androidx.compose.foundation.layout.c_2.d(J0.l_2.M, 1.0f)
            val radius = 22f
            // The same 22f radius is given to NeonKit.card and to k0.e_2.b, so both take the one
            // value held in radius.
            val card = a.a_2.B(NeonKit.card(full, radius), k0.e_2.b(radius))
            val policy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
            val impl = composer as x0.q_2
            val hash = impl.P
            val locals = impl.n()
            val materialized = J0.a_2.d(card, composer)
            val factory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            x0.d_2.W(i1.j.e, policy, composer)
            x0.d_2.W(i1.j.d, locals, composer)
            val setHash = i1.j.f
            if (impl.O || impl.M() != hash) {
                B.t_2.u(hash, impl, hash, setHash)
            }
            x0.d_2.W(i1.j.c, materialized, composer)
            impl.X(811330540)
            (capturedN as ArrayList<*>).drop(3).forEachIndexed { index, item ->
                val entry = item as LeaderEntry
                impl.X(811331280)
                // Dividers only between the remaining rows, never above the first of them.
                if (index > 0) {
                    NeonKit.Divider(0, composer)
                }
                // Closes the per-row 811331280 key right after the divider check, so the key spans
                // only the divider, not LeaderRow.
                impl.q(false)
                // rank is the index within the dropped list plus 3: the first remaining entry,
                // overall the fourth, has index 0 and is passed rank 3, the next one rank 4.
                val rank = index + 3
                // compact is true only when g() on the captured x0.b0_2 returns 2; every other
                // value draws full rows.
                val compact = (capturedP as x0.b0_2).g() == 2
                // capturedO is passed to every row as the same Map, without changes.
                LeaderBoard.LeaderRow(rank, entry, capturedO as Map<*, *>, compact, composer, 0)
            }
            impl.q(false)
            // q(false) closes the 811330540 key around the loop and q(true) the card container.
            impl.q(true)
        }
        return Unit
    }

    // back, copy and share buttons
    private fun shareBarItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val base = J0.l_2.M
            val rowModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.c_2.d(base, 1.0f),
                    0.0f, 2f, 0.0f, 0.0f, 13)
            val centerVertically = J0.b_2.W
            // The three buttons sit in one horizontal row centred vertically; the policy is built
            // before the container is opened below.
            val policy = e0.T_2.a(e0.k_2.a, centerVertically, composer, 48)
            val impl = composer as x0.q_2
            val hash = impl.P
            val locals = impl.n()
            val materialized = J0.a_2.d(rowModifier, composer)
            val factory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            x0.d_2.W(i1.j.e, policy, composer)
            x0.d_2.W(i1.j.d, locals, composer)
            val setHash = i1.j.f
            if (impl.O || impl.M() != hash) {
                B.t_2.u(hash, impl, hash, setHash)
            }
            x0.d_2.W(i1.j.c, materialized, composer)
            // The back button calls capturedO directly with no caching, because that callback is
            // already a stable captured value; it is the only button here with non-default sizing
            // arguments.
            NeonKit.IconButton("back", null, 0L, false, 2.2f, 0.0f, 22f, false, capturedO as () -> Unit, composer, 1597446, 174)
            // This weighted element sits between back and the two action buttons, keeping copy and
            // share together after it.
            e0.c_2.a(e0.V_2.b(1.0f), composer)
            impl.X(510182285)
            val context = capturedP as Context
            val contextChanged = impl.i(context)
            val shareState = capturedN as x0.W_2
            // The copy handler depends on the Context and the share state: a change in either, or
            // the empty sentinel from M(), builds a new ShareAction.
            val copyChanged = contextChanged or impl.g(shareState)
            var copy = impl.M()
            val empty = x0.l_2.a
            if (copyChanged || copy === empty) {
                // ShareAction with mode 0 is the copy action; the share button below builds the
                // same type with mode 1, so the two differ only in that number.
                copy = ShareAction(context, shareState, 0)
                impl.h0(copy)
            }
            val onCopy = copy as () -> Unit
            impl.q(false)
            NeonKit.IconButton("copy", null, 0L, false, 0.0f, 0.0f, 0.0f, false, onCopy, composer, 6, 254)
            // An 8f element separates copy from share.
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, 8f), composer)
            impl.X(510186011)
            // Checked again for the share slot, since each handler has its own stored value and
            // its own X key.
            val shareChanged = impl.i(context) or impl.g(shareState)
            var share = impl.M()
            if (shareChanged || share === empty) {
                share = ShareAction(context, shareState, 1)
                impl.h0(share)
            }
            val onShare = share as () -> Unit
            impl.q(false)
            NeonKit.IconButton("share", null, 0L, false, 0.0f, 0.0f, 0.0f, false, onShare, composer, 6, 254)
            // Closes the row container opened above.
            impl.q(true)
        }
        return Unit
    }

    // profile header: avatar, name, follow counts, follow button and error line
    private fun profileHeaderItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val base = J0.l_2.M
            val full = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
            val centerHorizontally = J0.b_2.Z
            // The header is a column with its content centred horizontally.
            val policy = e0.t_2.a(e0.k_2.c, centerHorizontally, composer, 48)
            val impl = composer as x0.q_2
            val hash = impl.P
            val locals = impl.n()
            val materialized = J0.a_2.d(full, composer)
            val factory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            x0.d_2.W(i1.j.e, policy, composer)
            x0.d_2.W(i1.j.d, locals, composer)
            val setHash = i1.j.f
            if (impl.O || impl.M() != hash) {
                B.t_2.u(hash, impl, hash, setHash)
            }
            x0.d_2.W(i1.j.c, materialized, composer)
            // Every field below is read from the ProfileState inside capturedN at the moment of
            // drawing; nothing is copied into locals across calls.
            val profileState = capturedN as x0.W_2
            // The avatar is drawn at 76f from the profile address and imageUrl.
            a.a_2.p(76f, 48, (profileState.value as ProfileState).address, (profileState.value as ProfileState).imageUrl, composer)
            val address = (profileState.value as ProfileState).address
            val nameStyle = a.a_2.M(O3.a_2.B(24))
            val gap = 10f
            // NameLine is spaced from the avatar by gap and also receives imageUrl.
            ProfileWidgets.NameLine(address, nameStyle, androidx.compose.foundation.layout.a_2.n(base, 0.0f, gap, 0.0f, 0.0f, 13), null,
                    (profileState.value as ProfileState).imageUrl, 20f, composer, 196992, 8)
            // The second line shows a short form of the address: hidden addresses become "Trader";
            // addresses of 10 characters or fewer stay as they are; longer ones are rebuilt from
            // H1(4, shown) and I1(shown) with an ellipsis between them.
            var shown = (profileState.value as ProfileState).address
            if (HolderRules.isHidden(shown)) {
                shown = "Trader"
            } else if (shown.length > 10) {
                shown = T5.m_2.H1(4, shown) + "\u2026" + T5.m_2.I1(shown)
            }
            // The short address is drawn in the muted number style at 12.5.
            app.state.X0_2.b(shown, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    NeonKit.numberStyle(O3.a_2.A(12.5), w1.z.R, NeonTheme.colors().textMuted, 0L, 8), composer, 0, 0, 65534)
            // followCounts may be null; then both followerCount and followingCount are null and
            // FollowStats receives two nulls.
            val counts = (profileState.value as ProfileState).followCounts
            val followerCount = counts?.followers
            val counts2 = (profileState.value as ProfileState).followCounts
            val followingCount = counts2?.following
            val small = 6f
            val statsModifier = androidx.compose.foundation.layout.a_2.n(base, 0.0f, small, 0.0f, 0.0f, 13)
            impl.X(510202576)
            val viewModel = capturedO as ProfileViewModel
            val viewModelChanged = impl.i(viewModel)
            var openFollows = impl.M()
            val empty = x0.l_2.a
            // The counts handler depends only on the view model; it is built once per view model.
            if (viewModelChanged || openFollows === empty) {
                // ParamAction mode 10 wraps the view model and is what FollowStats calls with its
                // argument when the counts are tapped.
                openFollows = ParamAction(10, viewModel)
                impl.h0(openFollows)
            }
            val onCounts = openFollows as (Any?) -> Unit
            impl.q(false)
            ProfileWidgets.FollowStats(followerCount, followingCount, statsModifier, onCounts, composer, 384)
            impl.X(510203713)
            val viewer = capturedP as x0.W_2
            // The follow button is shown only to a signed-in viewer looking at someone else: a
            // null viewer value hides it, and a viewer equal to the profile address, the own
            // profile, also hides it.
            if ((viewer.value as String?) != null
                    && (viewer.value as String?) != (profileState.value as ProfileState).address) {
                val following = (profileState.value as ProfileState).following
                val followLoading = (profileState.value as ProfileState).followLoading
                val buttonModifier = androidx.compose.foundation.layout.c_2.n(androidx.compose.foundation.layout.a_2.n(base, 0.0f,
                        gap, 0.0f, 0.0f, 13), 150f)
                impl.X(510207154)
                val viewModelChanged2 = impl.i(viewModel)
                var toggle = impl.M()
                if (viewModelChanged2 || toggle === empty) {
                    // ProfileAction mode 1 toggles following for this view model; holdingsItem
                    // uses mode 2 of the same type for retry.
                    toggle = ProfileAction(viewModel, 1)
                    impl.h0(toggle)
                }
                val onToggle = toggle as () -> Unit
                impl.q(false)
                // Button state comes from following and followLoading in ProfileState, so a
                // running request is shown by the button rather than by this code.
                ProfileWidgets.FollowButton(following, followLoading, buttonModifier, onToggle, composer, 384)
            }
            // Closes the 510203713 key whether or not the follow button was drawn, which is why it
            // sits outside the if.
            impl.q(false)
            val error = (profileState.value as ProfileState).error
            impl.X(510208534)
            // The error line appears only while ProfileState.error is non-null, in the danger
            // colour below the stats.
            if (error != null) {
                app.state.X0_2.b(error, androidx.compose.foundation.layout.a_2.n(base, 0.0f, small, 0.0f, 0.0f, 13), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.textStyle(O3.a_2.A(12.5), null, NeonTheme.colors().danger, 0L, 10), composer, 48, 0, 65532)
            }
            impl.q(false)
            // q(false) closes the 510208534 key and q(true) the header column.
            impl.q(true)
        }
        return Unit
    }

    // wallet holdings: loading, empty or up to 25 rows
    private fun holdingsItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            // holdings has three states: null means not loaded yet, an empty list means loaded
            // with nothing, and a non-empty list draws rows.
            val holdings = ((capturedN as x0.W_2).value as ProfileState).holdings
            // The empty sentinel is read once and used by every cache check in all three branches.
            val empty = x0.l_2.a
            if (holdings == null) {
                val impl = composer as x0.q_2
                impl.X(-480431751)
                impl.X(-480431224)
                val viewModel = capturedO as ProfileViewModel
                val viewModelChanged = impl.i(viewModel)
                var retry = impl.M()
                if (viewModelChanged || retry === empty) {
                    // Retry is a ProfileAction in mode 2, rebuilt only when the view model
                    // changes.
                    retry = ProfileAction(viewModel, 2)
                    impl.h0(retry)
                }
                val onRetry = retry as () -> Unit
                impl.q(false)
                // While holdings is null a loading block is shown with 4 as its first argument,
                // and it receives the retry handler.
                NeonKit.LoadingBlock(4, 0.0f, 0L, onRetry, impl, 6, 6)
                impl.q(false)
            } else if (holdings.isEmpty()) {
                val impl = composer as x0.q_2
                impl.X(-480428816)
                // Shown only for a loaded, empty list, never while holdings is null.
                NeonKit.EmptyState("wallet", "No tokens", "This wallet holds no priced tokens right now.", null, null, null, impl,
                        438, 56)
                impl.q(false)
            } else {
                val impl = composer as x0.q_2
                impl.X(-480424630)
                val base = J0.l_2.M
                val card = NeonKit.card(androidx.compose.foundation.layout.c_2.d(base, 1.0f), 22f)
                val vertical = e0.k_2.c
                val start = J0.b_2.Y
                val policy = e0.t_2.a(vertical, start, impl, 0)
                val hash = impl.P
                val locals = impl.n()
                val materialized = J0.a_2.d(card, impl)
                val factory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, policy, impl)
                x0.d_2.W(i1.j.d, locals, impl)
                val setHash = i1.j.f
                if (impl.O || impl.M() != hash) {
                    B.t_2.u(hash, impl, hash, setHash)
                }
                x0.d_2.W(i1.j.c, materialized, impl)
                impl.X(510302541)
                // At most 25 holdings are drawn: a wallet with 40 gets the first 25 in list order,
                // one with 3 gets all three.
                holdings.take(25).forEachIndexed { index, item ->
                    val holding = item as Holding
                    impl.X(510302580)
                    // Dividers between rows only, each under its own 510302580 key closed right
                    // after.
                    if (index > 0) {
                        NeonKit.Divider(0, impl)
                    }
                    impl.q(false)
                    val full = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                    impl.X(-1875549781)
                    val onOpen = capturedP as (Any?) -> Unit
                    // The row handler is rebuilt when the callback or the holding changes, or the
                    // slot holds the empty sentinel.
                    val openChanged = impl.g(onOpen) or impl.g(holding)
                    var open = impl.M()
                    if (openChanged || open === empty) {
                        // ItemAction ties the open callback to this holding with mode 19.
                        open = ItemAction(onOpen, 19, holding)
                        impl.h0(open)
                    }
                    val onClick = open as () -> Unit
                    impl.q(false)
                    val clickable = NeonKit.tappable(3, full, onClick, false)
                    val pad = 14f
                    // The tap area is the whole row, wrapped before the 14f and 11f spacing is
                    // applied.
                    val rowModifier = androidx.compose.foundation.layout.a_2.k(clickable, pad, 11f)
                    val centerVertically = J0.b_2.W
                    val rowPolicy = e0.T_2.a(e0.k_2.a, centerVertically, impl, 48)
                    val rowHash = impl.P
                    val rowLocals = impl.n()
                    val rowMaterialized = J0.a_2.d(rowModifier, impl)
                    val rowFactory = i1.j.b
                    impl.b0()
                    if (impl.O) {
                        impl.m(rowFactory)
                    } else {
                        impl.k0()
                    }
                    val setPolicy = i1.j.e
                    x0.d_2.W(setPolicy, rowPolicy, impl)
                    val setLocals = i1.j.d
                    x0.d_2.W(setLocals, rowLocals, impl)
                    val setRowHash = i1.j.f
                    if (impl.O || impl.M() != rowHash) {
                        B.t_2.u(rowHash, impl, rowHash, setRowHash)
                    }
                    val setModifier = i1.j.c
                    x0.d_2.W(setModifier, rowMaterialized, impl)
                    // The token avatar is drawn at 38f with the fixed chain name "solana",
                    // whatever the holding is.
                    NeonKit.TokenAvatar(holding.imageUrl, holding.symbol, 38f, "solana", pad, null, impl, 28032)
                    // The name column takes the remaining width after a 10f space, pushing the
                    // value column to the row's end.
                    val nameModifier = RowSpacing.spacerThenWeight(base, 10f, impl, 1.0f)
                    val nameVertical = e0.k_2.c
                    val namePolicy = e0.t_2.a(nameVertical, start, impl, 0)
                    val nameHash = impl.P
                    val nameLocals = impl.n()
                    val nameMaterialized = J0.a_2.d(nameModifier, impl)
                    impl.b0()
                    if (impl.O) {
                        impl.m(rowFactory)
                    } else {
                        impl.k0()
                    }
                    x0.d_2.W(setPolicy, namePolicy, impl)
                    x0.d_2.W(setLocals, nameLocals, impl)
                    if (impl.O || impl.M() != nameHash) {
                        B.t_2.u(nameHash, impl, nameHash, setRowHash)
                    }
                    x0.d_2.W(setModifier, nameMaterialized, impl)
                    val name = holding.name
                    // A blank name, such as an empty or all-space string, falls back to the
                    // symbol, so the first line is never empty when a symbol exists.
                    val nameBlank = name.isBlank()
                    val symbol = holding.symbol
                    app.state.X0_2.b(if (nameBlank) symbol else name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                            null, NeonKit.textStyle(O3.a_2.B(14), w1.z.S, 0L, 0L, 12), impl, 0, 3120, 55294)
                    // The second line is the formatted amount followed by a space and the symbol,
                    // in the muted style.
                    app.state.X0_2.b(Numbers.amount(holding.amount) + " " + symbol, null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                            0, false, 1, 0, null,
                            NeonKit.numberStyle(O3.a_2.A(11.5), w1.z.R, NeonTheme.colors().textMuted, 0L, 8), impl, 0, 3072,
                            57342)
                    // Closes the name column before the value column is opened.
                    impl.q(true)
                    // The value column is aligned with J0.b_2.a0 and carries the USD value over
                    // the 24h change.
                    val valuePolicy = e0.t_2.a(nameVertical, J0.b_2.a0, impl, 48)
                    val valueHash = impl.P
                    val valueLocals = impl.n()
                    val valueMaterialized = J0.a_2.d(base, impl)
                    impl.b0()
                    if (impl.O) {
                        impl.m(rowFactory)
                    } else {
                        impl.k0()
                    }
                    x0.d_2.W(setPolicy, valuePolicy, impl)
                    x0.d_2.W(setLocals, valueLocals, impl)
                    if (impl.O || impl.M() != valueHash) {
                        B.t_2.u(valueHash, impl, valueHash, setRowHash)
                    }
                    x0.d_2.W(setModifier, valueMaterialized, impl)
                    // USD value formatted by Numbers.usd with 2 as its second argument.
                    app.state.X0_2.b(Numbers.usd(holding.valueUsd, 2), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, NeonKit.numberStyle(O3.a_2.A(13.5), null, 0L, 0L, 14), impl, 0, 0, 65534)
                    val changeSize = O3.a_2.A(11.5)
                    NeonKit.ChangeText(holding.change24h, changeSize, null, impl, 48, 4)
                    // The first q(true) closes the value column and the second closes the row.
                    impl.q(true)
                    impl.q(true)
                }
                // After the loop: q(false) closes the loop key, q(true) the card, and q(false) the
                // branch key -480424630.
                impl.q(false)
                impl.q(true)
                impl.q(false)
            }
        }
        return Unit
    }

    // sound settings: master switch, one switch per channel, trade sounds, notification hint
    private fun soundSettingsGroup(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        // Only this helper reads arg1, as the e0.w_2 scope later handed to SettingsLauncher.
        val scope = arg1 as e0.w_2
        val composer = arg2 as x0.m_2
        var changed = (arg3 as Number).toInt()
        // When the two scope bits of changed are unset, they are filled in: 4 if g(scope) reports
        // a change, otherwise 2.
        if ((changed and 6) == 0) {
            changed = changed or (if ((composer as x0.q_2).g(scope)) 4 else 2)
        }
        // The skip test here uses mask 0x13 and 18: changed = 18 (16 plus 2) may skip, while 20
        // (16 plus 4, scope changed) always redraws.
        if ((changed and 0x13) == 18 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val base = J0.l_2.M
            val impl = composer as x0.q_2
            impl.X(1300957993)
            var rootSemantics = impl.M()
            val empty = x0.l_2.a
            // This semantics setter has no inputs, so it is built once, the first time the slot
            // holds the empty sentinel, and reused afterwards.
            if (rootSemantics === empty) {
                rootSemantics = SemanticsSetup(10)
                impl.h0(rootSemantics)
            }
            val setRootSemantics = rootSemantics as (Any?) -> Unit
            impl.q(false)
            val rootModifier = p1.j.a(base, false, setRootSemantics)
            val boxAlign = J0.b_2.M
            val boxPolicy = e0.p_2.e(boxAlign, false)
            val hash = impl.P
            val locals = impl.n()
            val materialized = J0.a_2.d(rootModifier, impl)
            val factory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            x0.d_2.W(i1.j.e, boxPolicy, impl)
            x0.d_2.W(i1.j.d, locals, impl)
            val setHash = i1.j.f
            if (impl.O || impl.M() != hash) {
                B.t_2.u(hash, impl, hash, setHash)
            }
            x0.d_2.W(i1.j.c, materialized, impl)
            val soundsOn = capturedN as x0.W_2
            // The subtitle goes through SoundPrefs.isOn, while the switch position below reads
            // soundsOn.value directly.
            val subtitle = if (SoundPrefs.isOn(soundsOn)) "Alerts and trades can play sounds"
                    else "Everything is silent: alerts arrive without sound or vibration"
            val enabled = soundsOn.value as Boolean
            impl.X(-362549344)
            val context = capturedO as Context
            val contextChanged = impl.i(context)
            var masterToggle = impl.M()
            // The master switch handler is rebuilt only when the Context changes; the flag it
            // flips is not part of its check.
            if (contextChanged || masterToggle === empty) {
                masterToggle = SoundSwitch(context, 0)
                impl.h0(masterToggle)
            }
            val onMasterToggle = masterToggle as (Any?) -> Unit
            impl.q(false)
            Sections.SettingToggle("bell", "All sounds", subtitle, enabled, onMasterToggle, impl, 54)
            // Closes the box around the master switch before the per-channel rows start.
            impl.q(true)
            impl.X(1300972781)
            // One row per SoundChannel entry, in the enum's declaration order.
            val channels = SoundChannel.entries.iterator()
            var dimmed = 0.45f
            while (true) {
                val hasNext = channels.hasNext()
                var alpha = 1.0f
                // dimmed is reset to 0.45 on each pass and still holds 0.45 after the loop, where
                // it gives the trade row's faded alpha.
                dimmed = 0.45f
                if (!hasNext) {
                    break
                }
                val channel = channels.next()
                // A divider comes before every channel row, including the first, because the
                // master switch sits above it.
                NeonKit.Divider(0, impl)
                // When master sound is off each channel row is still drawn and tappable but faded
                // to 0.45 alpha; otherwise alpha stays 1.0.
                if (!(soundsOn.value as Boolean)) {
                    alpha = 0.45f
                }
                val faded = Z2.f_2.t(base, alpha)
                impl.X(-362538099)
                val channelChanged = impl.g(channel)
                var channelSemantics = impl.M()
                if (channelChanged || channelSemantics === empty) {
                    // The semantics setter is rebuilt per channel with ParamAction mode 13.
                    channelSemantics = ParamAction(13, channel)
                    impl.h0(channelSemantics)
                }
                val setChannelSemantics = channelSemantics as (Any?) -> Unit
                impl.q(false)
                val channelModifier = p1.j.a(faded, false, setChannelSemantics)
                val channelPolicy = e0.p_2.e(boxAlign, false)
                val channelHash = impl.P
                val channelLocals = impl.n()
                val channelMaterialized = J0.a_2.d(channelModifier, impl)
                val channelFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(channelFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, channelPolicy, impl)
                x0.d_2.W(i1.j.d, channelLocals, impl)
                val setChannelHash = i1.j.f
                if (impl.O || impl.M() != channelHash) {
                    B.t_2.u(channelHash, impl, channelHash, setChannelHash)
                }
                x0.d_2.W(i1.j.c, channelMaterialized, impl)
                // The icon is chosen from the enum name; any name other than the four listed gets
                // "crown".
                val icon = when (channel.name) {
                    "Trades" -> "swap"
                    "Calls" -> "chat"
                    "Price" -> "bell"
                    "Follows" -> "users"
                    else -> "crown"
                }
                val title = channel.label + " sound"
                // A channel shows as on only while master sound is on and its map entry is not
                // false: an absent entry counts as on, so an empty map shows every channel on when
                // the master flag is true.
                val channelOn = (soundsOn.value as Boolean)
                        && ((capturedP as x0.W_2).value as Map<*, *>)[channel] != false
                impl.X(2112355623)
                // The handler depends on the sounds state, the Context and the channel; a change
                // in any one, or the empty sentinel, builds a new ChannelToggle.
                val toggleChanged = impl.g(soundsOn) or impl.i(context) or impl.g(channel)
                var channelToggle = impl.M()
                if (toggleChanged || channelToggle === empty) {
                    channelToggle = ChannelToggle(context, channel, soundsOn, 2)
                    impl.h0(channelToggle)
                }
                val onChannelToggle = channelToggle as (Any?) -> Unit
                impl.q(false)
                Sections.SettingToggle(icon, title, channel.description, channelOn, onChannelToggle, impl, 0)
                impl.q(true)
            }
            impl.q(false)
            NeonKit.Divider(0, impl)
            // The trade sound flag is collected through MenuKit from SoundSettings.tradeSounds and
            // read as a Boolean below.
            val tradeSounds = MenuKit.collect(SoundSettings.tradeSounds, impl)
            // Faded like the channel rows: alpha 1.0 with master on, otherwise the 0.45 left in
            // dimmed.
            val tradeFaded = Z2.f_2.t(base, if (soundsOn.value as Boolean) 1.0f else dimmed)
            impl.X(1300995403)
            var tradeSemantics = impl.M()
            if (tradeSemantics === empty) {
                // Built once, like the root setter, with SemanticsSetup mode 11.
                tradeSemantics = SemanticsSetup(11)
                impl.h0(tradeSemantics)
            }
            val setTradeSemantics = tradeSemantics as (Any?) -> Unit
            impl.q(false)
            val tradeModifier = p1.j.a(tradeFaded, false, setTradeSemantics)
            val tradePolicy = e0.p_2.e(boxAlign, false)
            val tradeHash = impl.P
            val tradeLocals = impl.n()
            val tradeMaterialized = J0.a_2.d(tradeModifier, impl)
            val tradeFactory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(tradeFactory)
            } else {
                impl.k0()
            }
            x0.d_2.W(i1.j.e, tradePolicy, impl)
            x0.d_2.W(i1.j.d, tradeLocals, impl)
            val setTradeHash = i1.j.f
            if (impl.O || impl.M() != tradeHash) {
                B.t_2.u(tradeHash, impl, tradeHash, setTradeHash)
            }
            x0.d_2.W(i1.j.c, tradeMaterialized, impl)
            // Trade sounds read as on only when both flags are true: master on and tradeSounds off
            // gives off, and master off gives off whatever tradeSounds holds.
            val tradeOn = (soundsOn.value as Boolean) && (tradeSounds.value as Boolean)
            impl.X(-362513063)
            val tradeChanged = impl.g(soundsOn) or impl.i(context)
            var tradeToggle = impl.M()
            if (tradeChanged || tradeToggle === empty) {
                // Callback mode 15 carries the Context and the sounds state; it is rebuilt when
                // either changes.
                tradeToggle = Callback(context, 15, soundsOn)
                impl.h0(tradeToggle)
            }
            val onTradeToggle = tradeToggle as (Any?) -> Unit
            impl.q(false)
            Sections.SettingToggle("bolt", "In-app trade sounds", "Ka-ching after a confirmed buy or sell, buzz on a failed one",
                    tradeOn, onTradeToggle, impl, 438)
            impl.q(true)
            // The hint appears only on API 33 or later, where POST_NOTIFICATIONS is a runtime
            // permission, and only when M5.a_2.L returns a value other than 0 for it.
            if (Build.VERSION.SDK_INT >= 33 && M5.a_2.L(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                NeonKit.Divider(0, impl)
                val full = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                impl.X(1301012694)
                // scopeChanged is true only when changed masked with 0xe equals exactly 4: changed
                // = 4 gives true, 2 gives false, and 12 gives false.
                val scopeChanged = (changed and 0xe) == 4
                val openChanged = impl.i(context) or scopeChanged
                var openSettings = impl.M()
                if (openChanged || openSettings === empty) {
                    // SettingsLauncher mode 3 uses the scope and the Context, and it is rebuilt
                    // when either check reports a change.
                    openSettings = SettingsLauncher(scope, context, 3)
                    impl.h0(openSettings)
                }
                val onOpenSettings = openSettings as () -> Unit
                impl.q(false)
                // The whole warning text is tappable with 16f around it and drawn in the warning
                // colour.
                app.state.X0_2.b("Notifications are off for Coinbarn. Tap to turn them on in Android settings.",
                        androidx.compose.foundation.layout.a_2.j(NeonKit.tappable(3, full, onOpenSettings, false), 16f), 0L, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.textStyle(O3.a_2.B(13), w1.z.S, NeonTheme.colors().warning, 0L, 8), impl, 6, 0, 65532)
            }
        }
        return Unit
    }

    // rewards section
    private fun rewardsItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            // The rooms state is collected from RoomsStore on every call and passed into
            // RewardsContent.
            val roomsState = MenuKit.collect(RoomsStore.state, composer)
            // RewardsContent is built from the Context in capturedN, the callbacks in capturedO
            // and capturedP and the rooms state, handed to F0.g_2.b under key 1536971841, and the
            // result becomes the body of the "Rewards" section.
            Sections.Section("Rewards", F0.g_2.b(1536971841, RewardsContent(capturedN as Context, capturedO as () -> Unit,
                    roomsState, capturedP as () -> Unit, 0), composer), composer, 54)
        }
        return Unit
    }

    // admin lock and unlock panel
    private fun adminItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            // The panel counts as unlocked when the x0.W_2 in capturedN holds any non-null String,
            // an empty one included.
            val unlocked = ((capturedN as x0.W_2).value as String?) != null
            val message = ((capturedP as x0.W_2).value as AdminState).message
            val impl = composer as x0.q_2
            impl.X(2023814874)
            val viewModel = capturedO as AdminViewModel
            val viewModelChanged = impl.i(viewModel)
            var unlock = impl.M()
            val empty = x0.l_2.a
            if (viewModelChanged || unlock === empty) {
                // The unlock handler is a bound reference to viewModel::unlockAdmin; it is
                // replaced only when the view model changes, and AdminPanel calls it with a
                // String.
                unlock = viewModel::unlockAdmin
                impl.h0(unlock)
            }
            val onUnlock = unlock as (String) -> Unit
            impl.q(false)
            impl.X(2023815416)
            val viewModelChanged2 = impl.i(viewModel)
            var lock = impl.M()
            if (viewModelChanged2 || lock === empty) {
                // Same rule for lock: a bound viewModel::lockAdmin, stored with h0 before it is
                // assigned to lock.
                val lockReference = viewModel::lockAdmin
                impl.h0(lockReference)
                lock = lockReference
            }
            val onLock = lock as () -> Unit
            impl.q(false)
            // Message comes from AdminState in capturedP and may be null; AdminPanel gets it as
            // is.
            Sections.AdminPanel(unlocked, message, onUnlock, onLock, impl, 0)
        }
        return Unit
    }

    // wallet top bar: wallet chip, scan and settings buttons
    private fun walletTopBar(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val base = J0.l_2.M
            val barModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.c_2.d(base, 1.0f),
                    0.0f, 0f, 0.0f, 2f, 5)
            val centerVertically = J0.b_2.W
            val start = e0.k_2.a
            // A horizontal bar with start arrangement and vertical centring; the same start and
            // centre values are reused for the wallet chip below.
            val barPolicy = e0.T_2.a(start, centerVertically, composer, 48)
            val impl = composer as x0.q_2
            val hash = impl.P
            val locals = impl.n()
            val materialized = J0.a_2.d(barModifier, composer)
            val factory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            val setPolicy = i1.j.e
            x0.d_2.W(setPolicy, barPolicy, composer)
            val setLocals = i1.j.d
            x0.d_2.W(setLocals, locals, composer)
            val setHash = i1.j.f
            if (impl.O || impl.M() != hash) {
                B.t_2.u(hash, impl, hash, setHash)
            }
            val setModifier = i1.j.c
            x0.d_2.W(setModifier, materialized, composer)
            // The wallet chip is a card of height 42f with a 21f radius, made tappable below.
            val chipCard = NeonKit.card(androidx.compose.foundation.layout.c_2.f(base, 42f), 21f)
            impl.X(1440545918)
            val wallet = capturedN as x0.W_2
            val walletChanged = impl.g(wallet)
            var pickWallet = impl.M()
            val empty = x0.l_2.a
            val sheet = capturedP as x0.W_2
            // The chip handler is rebuilt when the wallet state changes or the slot is empty; it
            // also carries the sheet state from capturedP.
            if (walletChanged || pickWallet === empty) {
                // WalletAction mode 1 opens the wallet picker; the scan button below uses mode 2
                // with the same two states.
                pickWallet = WalletAction(wallet, sheet, 1)
                impl.h0(pickWallet)
            }
            val onPickWallet = pickWallet as () -> Unit
            impl.q(false)
            val chip = NeonKit.tappable(3, chipCard, onPickWallet, false)
            val small = 6f
            val chipModifier = androidx.compose.foundation.layout.a_2.n(chip, small, 0.0f, 12f, 0.0f, 10)
            val chipPolicy = e0.T_2.a(start, centerVertically, composer, 48)
            val chipHash = impl.P
            val chipLocals = impl.n()
            val chipMaterialized = J0.a_2.d(chipModifier, composer)
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            x0.d_2.W(setPolicy, chipPolicy, composer)
            x0.d_2.W(setLocals, chipLocals, composer)
            if (impl.O || impl.M() != chipHash) {
                B.t_2.u(chipHash, impl, chipHash, setHash)
            }
            x0.d_2.W(setModifier, chipMaterialized, composer)
            // A 30f dot shaped with k0.e_2.a, filled below with the theme gradient.
            val dot = a.a_2.B(androidx.compose.foundation.layout.c_2.k(base, 30f), k0.e_2.a)
            val gradientStart = NeonTheme.colors().gradientStart
            val gradientMiddle = NeonTheme.colors().gradientMiddle
            val gradientEnd = NeonTheme.colors().gradientEnd
            // Gradient colours are taken in start, middle, end order from the theme on each call,
            // so a theme change shows without extra state.
            val gradientColors = listOf(Q0.v_2(gradientStart), Q0.v_2(gradientMiddle), Q0.v_2(gradientEnd))
            val end = O3.a_2.b(90.0f, 90.0f)
            // The gradient ends at O3.a_2.b(90.0f, 90.0f) and fills the dot drawn here.
            e0.p_2.a(androidx.compose.foundation.a_2.a(dot, Q0.E_2(gradientColors, null, 0L, end, 0), 0.0f, 6), composer, 0)
            val gap = 8f
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, gap), composer)
            // "Main wallet" whenever WalletState.address is non-null, "No wallet" otherwise; the
            // address itself is not shown.
            app.state.X0_2.b(if ((wallet.value as WalletState).address != null) "Main wallet" else "No wallet", null, 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, NeonKit.textStyle(O3.a_2.B(14), w1.z.S, 0L, 0L, 12),
                    composer, 0, 0, 65534)
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, small), composer)
            NeonIcons.Icon("down", 16f, NeonTheme.colors().iconMuted, 0.0f, false, null, composer, 54, 56)
            // Closes the chip row after the down arrow.
            impl.q(true)
            e0.c_2.a(e0.V_2.b(1.0f), composer)
            impl.X(1440566996)
            var scanSemantics = impl.M()
            if (scanSemantics === empty) {
                // TagSetup mode 26 has no inputs, so it is built only once.
                scanSemantics = TagSetup(26)
                impl.h0(scanSemantics)
            }
            val setScanSemantics = scanSemantics as (Any?) -> Unit
            impl.q(false)
            val scanModifier = p1.j.a(base, false, setScanSemantics)
            val scanPolicy = e0.p_2.e(J0.b_2.M, false)
            val scanHash = impl.P
            val scanLocals = impl.n()
            val scanMaterialized = J0.a_2.d(scanModifier, composer)
            impl.b0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.k0()
            }
            x0.d_2.W(setPolicy, scanPolicy, composer)
            x0.d_2.W(setLocals, scanLocals, composer)
            if (impl.O || impl.M() != scanHash) {
                B.t_2.u(scanHash, impl, scanHash, setHash)
            }
            x0.d_2.W(setModifier, scanMaterialized, composer)
            impl.X(998514074)
            val walletChanged2 = impl.g(wallet)
            var scan = impl.M()
            // Scan handler follows the same rule as the chip handler: rebuilt on a wallet state
            // change or an empty slot.
            if (walletChanged2 || scan === empty) {
                scan = WalletAction(wallet, sheet, 2)
                impl.h0(scan)
            }
            val onScan = scan as () -> Unit
            impl.q(false)
            NeonKit.IconButton("scan", null, 0L, false, 0.0f, 0.0f, 0.0f, false, onScan, composer, 6, 254)
            // Closes the box around the scan button.
            impl.q(true)
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, gap), composer)
            // The settings gear calls capturedO directly, without caching.
            NeonKit.IconButton("gear", null, 0L, false, 0.0f, 0.0f, 0.0f, false, capturedO as () -> Unit, composer, 6, 254)
            // Closes the whole bar.
            impl.q(true)
        }
        return Unit
    }

    // sign-in card
    private fun signInItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            // The loading flag is read from capturedN on each call and passed to SignInCard as is.
            val loading = (capturedN as x0.W_2).value as Boolean
            val impl = composer as x0.q_2
            impl.X(2139842621)
            val authViewModel = capturedO as AuthViewModel
            val authChanged = impl.i(authViewModel)
            var signIn = impl.M()
            if (authChanged || signIn === x0.l_2.a) {
                // signIn is a bound authViewModel::signIn reference, replaced only when the view
                // model changes.
                val signInReference = authViewModel::signIn
                impl.h0(signInReference)
                signIn = signInReference
            }
            val onSignIn = signIn as () -> Unit
            impl.q(false)
            // The status line comes from the WalletState in capturedP.
            WalletScreen.SignInCard(loading, onSignIn, ((capturedP as x0.W_2).value as WalletState).status, impl, 0)
        }
        return Unit
    }

    // auto launch activity card with today's numbers and the latest events
    private fun autoLaunchCard(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            val config = capturedN as x0.W_2
            // The header counts accounts: 1 gives "Watching 1 account", 0 or 3 give "accounts",
            // since only a size of exactly 1 drops the s.
            val accountCount = (config.value as AutoLaunchConfig).accounts.size
            val pluralS = if ((config.value as AutoLaunchConfig).accounts.size == 1) "" else "s"
            // Only mode "auto" shows "Fully automatic"; any other value, an unknown one included,
            // shows "Ask me first".
            val modeLabel = if ((config.value as AutoLaunchConfig).mode == "auto") "Fully automatic" else "Ask me first"
            // The paused suffix is appended after the mode label only when paused is true.
            val pauseLabel = if ((config.value as AutoLaunchConfig).paused) " \u00b7 \u23f8 Paused" else ""
            LaunchCards.CardHeader("Auto Launch activity",
                    "Watching $accountCount account$pluralS \u00b7 $modeLabel$pauseLabel", composer, 6, 0)
            val stats = capturedO as AutoLaunchStats
            // The stat line combines today's counts with the config limits: launches 2 and
            // maxLaunches 5 give "2 of 5 launches", then spentSol through formatSol, a slash and
            // maxSol followed by SOL.
            LaunchCards.StatLine("Today",
                    "${stats.launches} of ${(config.value as AutoLaunchConfig).maxLaunches} launches \u00b7 " +
                    "${LaunchCards.formatSol(stats.spentSol)} / ${(config.value as AutoLaunchConfig).maxSol} SOL", composer, 6)
            val impl = composer as x0.q_2
            impl.X(418692125)
            val events = stats.events
            val noEvents = events.isEmpty()
            val base = J0.l_2.M
            // The hint is drawn only when there are no events; the loop below then runs zero
            // times.
            if (noEvents) {
                app.state.X0_2.b("Nothing yet. When a watched account posts, it shows up here.",
                        androidx.compose.foundation.layout.a_2.n(base, 0.0f, 8f, 0.0f, 0.0f, 13), 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.textStyle(O3.a_2.B(13), null, NeonTheme.colors().textMuted, 0L, 10), impl, 54, 0, 65532)
            }
            // Closes the 418692125 key before the loop, so the events are not under that key.
            impl.q(false)
            // At most 30 events are drawn, in list order.
            for (event in events.take(30)) {
                val radius = 10f
                val rowModifier = androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.a_2.n(base, 0.0f,
                        radius, 0.0f, 0.0f, 13), 1.0f)
                // Only events with a link get a tappable row; hasLink is the last argument of
                // tappable.
                val hasLink = event.link != null
                impl.X(-70058986)
                val eventChanged = impl.g(event)
                val context = capturedP as Context
                val openChanged = eventChanged or impl.i(context)
                var open = impl.M()
                // LaunchEventAction mode 0 is rebuilt when the event or the Context changes or the
                // slot is empty.
                if (openChanged || open === x0.l_2.a) {
                    open = LaunchEventAction(event, 0, context)
                    impl.h0(open)
                }
                val onOpen = open as () -> Unit
                impl.q(false)
                val clickable = NeonKit.tappable(2, rowModifier, onOpen, hasLink)
                val centerVertically = J0.b_2.W
                val rowPolicy = e0.T_2.a(e0.k_2.a, centerVertically, impl, 48)
                val hash = impl.P
                val locals = impl.n()
                val materialized = J0.a_2.d(clickable, impl)
                val factory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                val setPolicy = i1.j.e
                x0.d_2.W(setPolicy, rowPolicy, impl)
                val setLocals = i1.j.d
                x0.d_2.W(setLocals, locals, impl)
                val setHash = i1.j.f
                if (impl.O || impl.M() != hash) {
                    B.t_2.u(hash, impl, hash, setHash)
                }
                val setModifier = i1.j.c
                x0.d_2.W(setModifier, materialized, impl)
                val imageModifier = androidx.compose.foundation.a_2.b(a.a_2.B(androidx.compose.foundation.layout.c_2.k(base, 40f),
                        k0.e_2.b(radius)), NeonTheme.colors().surface, Q0.q_2.a_3)
                val crop = g1.i_2.a
                f3.q_2.b(event.imageUrl, null, imageModifier, crop, impl, 1572912, 4024)
                // The text column takes the remaining width, with radius reused as its 10f side
                // spacing.
                val textModifier = androidx.compose.foundation.layout.a_2.l(e0.V_2.b(1.0f), radius, 0.0f, 2)
                val textPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, impl, 0)
                val textHash = impl.P
                val textLocals = impl.n()
                val textMaterialized = J0.a_2.d(textModifier, impl)
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(setPolicy, textPolicy, impl)
                x0.d_2.W(setLocals, textLocals, impl)
                if (impl.O || impl.M() != textHash) {
                    B.t_2.u(textHash, impl, textHash, setHash)
                }
                x0.d_2.W(setModifier, textMaterialized, impl)
                // Title is the name followed by the symbol in brackets with a dollar sign, so name
                // Cat and symbol CAT give "Cat ($CAT)".
                val title = "${event.name} (\$${event.symbol})"
                val titleSize = O3.a_2.A(13.5)
                val semiBold = w1.z.S
                app.state.X0_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                        NeonKit.textStyle(titleSize, semiBold, 0L, 0L, 12), impl, 0, 3072, 57342)
                val note = event.note
                // A null note adds nothing; otherwise a middle dot and the note follow the handle.
                val noteSuffix = if (note == null) "" else " \u00b7 " + note
                app.state.X0_2.b("@" + event.handle + noteSuffix, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 1, 0, null, NeonKit.textStyle(O3.a_2.A(11.5), null, NeonTheme.colors().textMuted, 0L, 10), impl,
                        0, 3072, 57342)
                // Closes the text column before the status label.
                impl.q(true)
                val status = event.status
                // Only three status strings have labels; every other value, unknown ones included,
                // shows "Skipped".
                val statusLabel = when (status) {
                    "waiting" -> "\u23f3 Waiting"
                    "opened" -> "\ud83d\ude80 Opened"
                    "launched" -> "\u2705 Launched"
                    else -> "Skipped"
                }
                // Only "launched" uses the positive colour; all other labels are muted.
                app.state.X0_2.b(statusLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.textStyle(O3.a_2.A(11.5), semiBold,
                                if (status == "launched") NeonTheme.colors().positive else NeonTheme.colors().textMuted, 0L, 8),
                        impl, 0, 0, 65534)
                // Closes the event row.
                impl.q(true)
            }
        }
        return Unit
    }

    // game header with the prize line
    private fun gameHeaderItem(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val composer = arg2 as x0.m_2
        val changed = (arg3 as Number).toInt()
        if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
            (composer as x0.q_2).R()
        } else {
            // capturedN must be a Game; title is its icon, a space and its title.
            val game = capturedN as Game
            val title = game.icon + " " + game.title
            // A null stake means free play; otherwise the prize is shown after a dollar sign.
            val stake = capturedP as GameStake?
            val subtitle = if (stake == null) "Free to play \u00b7 no prizes" else "Playing for \$" + stake.prize
            // The header's back callback is capturedO, passed without caching.
            LeaderBoard.HeaderCard(title, capturedO as () -> Unit, subtitle, null, composer, 0, 8)
        }
        return Unit
    }

    /**
     * arg2 and arg3 are cast inside each branch; only the else branch reads arg1, and
     * soundSettingsGroup reads it too.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        // The empty sentinel used by the cache checks of cases 0 to 8; helpers read their own
        // copy.
        val empty = x0.l_2.a
        when (caseIndex) {
            0 -> {
                // price alert sheet
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                // Inline cases use the same skip test as the helpers but return Unit early instead
                // of wrapping the body in else.
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                app.state.X0_2.b("Price alerts", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.titleStyle(O3.a_2.B(22), null, 0L, 0L, 14), composer, 6, 0, 65534)
                val base = J0.l_2.M
                // The explanatory line sits under the title with 4f above and 14f below.
                app.state.X0_2.b("Set one from any coin page with the bell. Checked about every 15 minutes, even when the app is closed.",
                        androidx.compose.foundation.layout.a_2.n(base, 0.0f, 4f, 0.0f, 14f, 5), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.textStyle(O3.a_2.A(13.5), null, NeonTheme.colors().textMuted, 0L, 10), composer, 54, 0, 65532)
                val impl = composer as x0.q_2
                impl.X(1615474176)
                val alerts = capturedN as x0.W_2
                // The empty state is drawn inside the 1615474176 key, and the loop after it draws
                // nothing for an empty list.
                if ((alerts.value as List<*>).isEmpty()) {
                    NeonKit.EmptyState("bell", "No alerts yet", "Open a coin and tap Price alert.", null, null, null, impl, 438,
                            56)
                }
                impl.q(false)
                // capturedN's value is treated as a list of PriceAlert, drawing one row per alert
                // in list order.
                for (alert in alerts.value as List<PriceAlert>) {
                    val full = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                    impl.X(1595627484)
                    val onDismiss = capturedO as () -> Unit
                    val dismissChanged = impl.g(onDismiss)
                    val onOpen = capturedP as (Any?) -> Unit
                    // The open handler depends on the dismiss callback, the open callback and the
                    // alert; a change in any one builds a new OpenAlertAction.
                    val openChanged = dismissChanged or impl.g(onOpen) or impl.g(alert)
                    var open = impl.M()
                    if (openChanged || open === empty) {
                        // OpenAlertAction mode 0 gets both callbacks and the alert, so opening an
                        // alert is wired to dismiss as well as open.
                        open = OpenAlertAction(onDismiss, onOpen, alert, 0)
                        impl.h0(open)
                    }
                    val onClick = open as () -> Unit
                    impl.q(false)
                    val rowModifier = androidx.compose.foundation.layout.a_2.l(NeonKit.tappable(3, full, onClick, false), 0.0f,
                            12f, 1)
                    val centerVertically = J0.b_2.W
                    val rowPolicy = e0.T_2.a(e0.k_2.a, centerVertically, impl, 48)
                    val hash = impl.P
                    val locals = impl.n()
                    val materialized = J0.a_2.d(rowModifier, impl)
                    val factory = i1.j.b
                    impl.b0()
                    if (impl.O) {
                        impl.m(factory)
                    } else {
                        impl.k0()
                    }
                    x0.d_2.W(i1.j.e, rowPolicy, impl)
                    x0.d_2.W(i1.j.d, locals, impl)
                    val setHash = i1.j.f
                    if (impl.O || impl.M() != hash) {
                        B.t_2.u(hash, impl, hash, setHash)
                    }
                    x0.d_2.W(i1.j.c, materialized, impl)
                    NeonIcons.Icon("bell", 18f, NeonTheme.colors().accent, 0.0f, false, null, impl, 54, 56)
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, 10f), impl)
                    val symbol = alert.symbol
                    // above true reads "above", false reads "below".
                    val direction = if (alert.above) "above" else "below"
                    val cap = Numbers.compactUsd(alert.mcapUsd)
                    // Label is a dollar sign and symbol, the direction, the compact market cap and
                    // "MC"; the text takes the remaining width.
                    val label = "\$$symbol $direction $cap MC"
                    val weighted = e0.V_2.b(1.0f)
                    val labelSize = O3.a_2.B(15)
                    val semiBold = w1.z.S
                    app.state.X0_2.b(label, weighted, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            NeonKit.textStyle(labelSize, semiBold, 0L, 0L, 12), impl, 0, 0, 65532)
                    impl.X(903992251)
                    val alertChanged = impl.g(alert)
                    var remove = impl.M()
                    if (alertChanged || remove === empty) {
                        // RemoveAlertAction mode 0 depends only on the alert, so each row keeps
                        // its own remove handler.
                        remove = RemoveAlertAction(alert, 0)
                        impl.h0(remove)
                    }
                    val onRemove = remove as () -> Unit
                    impl.q(false)
                    // Remove has its own tap area, separate from the row's, in the danger colour.
                    app.state.X0_2.b("Remove", NeonKit.tappable(3, base, onRemove, false), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, NeonKit.textStyle(O3.a_2.B(13), semiBold, NeonTheme.colors().danger, 0L, 8), impl,
                            6, 0, 65532)
                    // Closes the alert row.
                    impl.q(true)
                }
                return Unit
            }
            1 -> {
                // creator fees card
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                // The coin state and fee text are read from capturedN and capturedP; the fee text
                // may be null.
                val coinState = (capturedN as x0.W_2).value as CoinState
                val feeText = (capturedP as x0.W_2).value as String?
                val impl = composer as x0.q_2
                impl.X(1579089255)
                val viewModel = capturedO as CoinViewModel
                val viewModelChanged = impl.i(viewModel)
                var claim = impl.M()
                if (viewModelChanged || claim === empty) {
                    // Claim is a bound viewModel::claimCreatorFees reference, rebuilt only when
                    // the view model changes.
                    claim = viewModel::claimCreatorFees
                    impl.h0(claim)
                }
                val onClaim = claim as () -> Unit
                impl.q(false)
                CoinSections.CreatorFeesCard(coinState, feeText, onClaim, impl, 8)
                return Unit
            }
            2 -> {
                // coin tabs
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                // Four fixed tabs always come first; the others are appended after them in a fixed
                // order.
                val tabs = listOf("Trades", "Holders", "Chat", "About")
                val coin = capturedN as x0.W_2
                val chain = (coin.value as CoinState).chain
                val evm = Chain.Evm
                val none = emptyList<String>()
                // Non-EVM chains add Callouts, then Room when rooms are enabled, then Play: EVM
                // gives 4 tabs, non-EVM with rooms off 6, with rooms on 7. An index therefore
                // means a different tab depending on which extras are present.
                val allTabs = tabs +
                        (if (chain != evm) listOf("\ud83d\udce3 Callouts") else none) +
                        (if (((capturedO as x0.W_2).value as RoomsState).enabled && (coin.value as CoinState).chain != evm)
                            listOf("\ud83d\udcac Room") else none) +
                        (if ((coin.value as CoinState).chain != evm) listOf("\ud83c\udfae Play") else none)
                val pager = capturedP as x0.b0_2
                // The selected index is read from g() on the x0.b0_2 in capturedP.
                val selected = pager.g()
                val tabModifier = androidx.compose.foundation.layout.a_2.n(J0.l_2.M, 0.0f, 18f, 0.0f, 0.0f, 13)
                val impl = composer as x0.q_2
                impl.X(-488300544)
                var select = impl.M()
                // TabSelect mode 0 is built only when the slot holds the empty sentinel and then
                // reused; its check has no inputs.
                if (select === empty) {
                    select = TabSelect(pager, 0)
                    impl.h0(select)
                }
                val onSelect = select as (Int) -> Unit
                impl.q(false)
                // TabRow receives the full list, the selected index and the select handler.
                NeonKit.TabRow(allTabs, selected, tabModifier, 0.0f, false, onSelect, impl, 221568, 8)
                return Unit
            }
            3 -> {
                // recent trades with filter chips
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                val base = J0.l_2.M
                val spacing = 10f
                // The trades column starts 10f below the element above it.
                val columnModifier = androidx.compose.foundation.layout.a_2.n(base, 0.0f, spacing, 0.0f, 0.0f, 13)
                val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
                val impl = composer as x0.q_2
                val hash = impl.P
                val locals = impl.n()
                val materialized = J0.a_2.d(columnModifier, composer)
                val factory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                val setPolicy = i1.j.e
                x0.d_2.W(setPolicy, columnPolicy, composer)
                val setLocals = i1.j.d
                x0.d_2.W(setLocals, locals, composer)
                val setHash = i1.j.f
                if (impl.O || impl.M() != hash) {
                    B.t_2.u(hash, impl, hash, setHash)
                }
                val setModifier = i1.j.c
                x0.d_2.W(setModifier, materialized, composer)
                impl.X(719115178)
                val trades = capturedN as List<*>?
                if (trades != null && !trades.isEmpty()) {
                    CoinSections.TradeList(trades.take(30), composer, 0)
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.f(base, spacing), composer)
                }
                // Closes the 719115178 key whether or not trades were drawn.
                impl.q(false)
                val gap = 6f
                // Filter chips sit in a row with 6f between them.
                val chipsPolicy = e0.T_2.a(e0.k_2.g(gap), J0.b_2.V, composer, 6)
                val chipsHash = impl.P
                val chipsLocals = impl.n()
                val chipsMaterialized = J0.a_2.d(base, composer)
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(setPolicy, chipsPolicy, composer)
                x0.d_2.W(setLocals, chipsLocals, composer)
                if (impl.O || impl.M() != chipsHash) {
                    B.t_2.u(chipsHash, impl, chipsHash, setHash)
                }
                x0.d_2.W(setModifier, chipsMaterialized, composer)
                impl.X(-1711854008)
                // The four filter keys are fixed; capturedO holds the current key, and a null or
                // unknown key leaves every chip unselected.
                for (filter in listOf("all" to "All", "buy" to "Buys", "sell" to "Sells", "big" to "Big \$100+")) {
                    val key = filter.first
                    val label = filter.second
                    val selected = (capturedO as String?) == key
                    impl.X(881503027)
                    val keyChanged = impl.g(key)
                    var chipSemantics = impl.M()
                    if (keyChanged || chipSemantics === empty) {
                        // ChipSemantics mode 1 is rebuilt per key.
                        chipSemantics = ChipSemantics(key, 1)
                        impl.h0(chipSemantics)
                    }
                    val setChipSemantics = chipSemantics as (Any?) -> Unit
                    impl.q(false)
                    val chipBase = p1.j.a(base, false, setChipSemantics)
                    val circle = k0.e_2.a
                    // Selected chips get chipSelected fill and chipSelectedBorder with a 1f
                    // border; others use chipBackground and chipBorder, all shaped with circle.
                    val chip = w6.l_2.k(androidx.compose.foundation.a_2.b(a.a_2.B(chipBase, circle),
                            if (selected) NeonTheme.colors().chipSelected else NeonTheme.colors().chipBackground, Q0.q_2.a_3), 1f,
                            if (selected) NeonTheme.colors().chipSelectedBorder else NeonTheme.colors().chipBorder, circle)
                    impl.X(881509420)
                    val selectedChanged = impl.h(selected)
                    val onFilter = capturedP as Callback
                    // The pick handler depends on the selection state, the callback in capturedP
                    // and the key, so a chip gets a new handler whenever its selection changes.
                    val pickChanged = selectedChanged or impl.g(onFilter) or impl.g(key)
                    var pick = impl.M()
                    if (pickChanged || pick === empty) {
                        // CoreDeferredAction mode 1 carries the filter callback, the key and
                        // whether the chip is selected.
                        pick = com.gartatra.sdk.android.core.CoreDeferredAction(1, onFilter, key, selected)
                        impl.h0(pick)
                    }
                    val onPick = pick as () -> Unit
                    impl.q(false)
                    app.state.X0_2.b(label, androidx.compose.foundation.layout.a_2.k(NeonKit.tappable(3, chip, onPick, false), 12f, gap), 0L,
                            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            NeonKit.textStyle(O3.a_2.A(12.5), w1.z.S,
                                    if (selected) NeonTheme.colors().textPrimary else NeonTheme.colors().textMuted, 0L, 8),
                            composer, 0, 0, 65532)
                }
                // q(false) closes the chip loop key, q(true) the chip row, then an 8f spacer
                // follows and the last q(true) closes the column.
                impl.q(false)
                impl.q(true)
                e0.c_2.a(androidx.compose.foundation.layout.c_2.f(base, 8f), composer)
                impl.q(true)
                return Unit
            }
            4 -> {
                // block user sheet
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                // The title names the user held in capturedN inside "Block …?".
                app.state.X0_2.b("Block ${capturedN as String?}?", null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, NeonKit.titleStyle(O3.a_2.B(22), null, 0L, 0L, 14), composer, 0, 0,
                        65534)
                val base = J0.l_2.M
                // The body copy uses the muted text style altered through I_2.a with line height
                // O3.a_2.B(19).
                app.state.X0_2.b("You won't see their chat messages or comments anymore. They won't be told. You can unblock them anytime in Profile \u2192 Blocked users.",
                        androidx.compose.foundation.layout.a_2.n(base, 0.0f, 4f, 0.0f, 14f, 5), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        app.theme2.I_2.a(NeonKit.textStyle(O3.a_2.A(13.5), null, NeonTheme.colors().textMuted, 0L, 10), 0L, 0L, null, null,
                                0L, 0, O3.a_2.B(19), null, null, 16646143), composer, 54, 0, 65532)
                val blockWidth = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                val impl = composer as x0.q_2
                impl.X(440576500)
                var blockSemantics = impl.M()
                if (blockSemantics === empty) {
                    // The button's semantics setter is built once from Module.m_2(29) and reused.
                    blockSemantics = com.gartatra.sdk.android.Module.m_2(29)
                    impl.h0(blockSemantics)
                }
                val setBlockSemantics = blockSemantics as (Any?) -> Unit
                impl.q(false)
                // The Block button calls capturedO directly; only the cancel handler is cached.
                NeonKit.NeonButton("Block", p1.j.a(blockWidth, false, setBlockSemantics), null, 48f, 15f, null, 0L, 0L, false, false,
                        0L, capturedO as () -> Unit, impl, 27654, 0, 2020)
                e0.c_2.a(androidx.compose.foundation.layout.c_2.f(base, 8f), impl)
                val cancelWidth = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                impl.X(440582167)
                val onCancel = capturedP as () -> Unit
                val cancelChanged = impl.g(onCancel)
                var cancel = impl.M()
                if (cancelChanged || cancel === empty) {
                    // DismissAction mode 2 wraps the cancel callback and is rebuilt when that
                    // callback changes.
                    cancel = DismissAction(onCancel, 2)
                    impl.h0(cancel)
                }
                val onCancelClick = cancel as () -> Unit
                impl.q(false)
                // Cancel is a full-width tappable text in the accent colour.
                app.state.X0_2.b("Cancel",
                        androidx.compose.foundation.layout.a_2.l(NeonKit.tappable(3, cancelWidth, onCancelClick, false), 0.0f, 12f, 1),
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        app.theme2.I_2.a(NeonKit.textStyle(O3.a_2.B(14), w1.z.S, NeonTheme.colors().accent, 0L, 8), 0L, 0L, null, null, 0L,
                                3, 0L, null, null, 16744447), impl, 6, 0, 65532)
                return Unit
            }
            5 -> {
                // chat message menu sheet
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                val message = capturedN as ChatMessage
                val authorStyle = NeonKit.titleStyle(O3.a_2.B(20), null, 0L, 0L, 14)
                // The author name is the sheet title at size 20.
                app.state.X0_2.b(message.author, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, authorStyle,
                        composer, 0, 0, 65534)
                val base = J0.l_2.M
                val textModifier = androidx.compose.foundation.layout.a_2.n(base, 0.0f, 4f, 0.0f, 12f, 5)
                val textStyle = NeonKit.textStyle(O3.a_2.B(13), null, NeonTheme.colors().textMuted, 0L, 10)
                // The message text is drawn in the muted style with 2 among its arguments, between
                // 4f above and 12f below.
                app.state.X0_2.b(message.text, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 2, 0, null,
                        textStyle, composer, 48, 3072, 57340)
                val card = NeonKit.card(androidx.compose.foundation.layout.c_2.d(base, 1.0f), 20f)
                val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
                val impl = composer as x0.q_2
                val hash = impl.P
                val locals = impl.n()
                val materialized = J0.a_2.d(card, composer)
                val factory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, columnPolicy, composer)
                x0.d_2.W(i1.j.d, locals, composer)
                val setHash = i1.j.f
                if (impl.O || impl.M() != hash) {
                    B.t_2.u(hash, impl, hash, setHash)
                }
                x0.d_2.W(i1.j.c, materialized, composer)
                // Both menu rows call the captured callbacks directly: capturedO reports,
                // capturedP blocks.
                MenuKit.MenuRow("Report message", "Our team reviews every report", NeonTheme.colors().textPrimary, "menu-report",
                        capturedO as () -> Unit, composer, 3126)
                NeonKit.Divider(0, composer)
                MenuKit.MenuRow("Block " + message.author, "Hide their messages on this phone", NeonTheme.colors().danger,
                        "menu-block", capturedP as () -> Unit, composer, 3120)
                // Closes the menu card.
                impl.q(true)
                return Unit
            }
            6 -> {
                // coin list column headers
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                val full = androidx.compose.foundation.layout.c_2.d(J0.l_2.M, 1.0f)
                val inset = 4f
                // The header row is inset by 4f at the sides and 4f below.
                val rowModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.a_2.l(full,
                        inset, 0.0f, 2), 0.0f, 0.0f, 0.0f, inset, 7)
                val rowPolicy = e0.T_2.a(e0.k_2.a, J0.b_2.V, composer, 0)
                val impl = composer as x0.q_2
                val hash = impl.P
                val locals = impl.n()
                val materialized = J0.a_2.d(rowModifier, composer)
                val factory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, rowPolicy, composer)
                x0.d_2.W(i1.j.d, locals, composer)
                val setHash = i1.j.f
                if (impl.O || impl.M() != hash) {
                    B.t_2.u(hash, impl, hash, setHash)
                }
                x0.d_2.W(i1.j.c, materialized, composer)
                app.state.X0_2.b("COIN / MC", e0.V_2.b(1.0f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.textStyle(O3.a_2.A(11.5), null, NeonTheme.colors().textLabel, O3.a_2.A(0.7), 2), composer, 6, 0,
                        65532)
                // The second column label depends on the tab ordinal: 0 uses capturedP's string in
                // upper case, 1 shows "5M", 3 uses capturedN's string in upper case, and every
                // other ordinal shows "24H".
                val ordinal = (capturedO as ExploreTab).ordinal
                val columnLabel: String
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        columnLabel = "5M"
                    } else if (ordinal != 3) {
                        columnLabel = "24H"
                    } else {
                        val value = (capturedN as x0.W_2).value as String
                        columnLabel = value.uppercase()
                    }
                } else {
                    val value = (capturedP as x0.W_2).value as String
                    columnLabel = value.uppercase()
                }
                app.state.X0_2.b(columnLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        NeonKit.textStyle(O3.a_2.A(11.5), null, NeonTheme.colors().textLabel, O3.a_2.A(0.7), 2), composer, 0, 0,
                        65534)
                // Closes the header row.
                impl.q(true)
                return Unit
            }
            7 -> {
                // explore panel
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                // The explore state is read once per call and handed to ExplorePanel as is.
                val state = (capturedN as x0.W_2).value as ExploreState
                val impl = composer as x0.q_2
                impl.X(-1997333678)
                val viewModel = capturedO as ExploreViewModel
                val viewModelChanged = impl.i(viewModel)
                var handler = impl.M()
                if (viewModelChanged || handler === empty) {
                    // ParamAction mode 1 forwards panel events to the view model and is rebuilt
                    // only when the view model changes.
                    handler = ParamAction(1, viewModel)
                    impl.h0(handler)
                }
                val onEvent = handler as (Any?) -> Unit
                impl.q(false)
                // capturedP is passed to the panel uncached, next to the cached event handler.
                ExploreScreen.ExplorePanel(state, capturedP as (Any?) -> Unit, onEvent, impl, 0)
                return Unit
            }
            8 -> {
                // empty, no-match and error states of the coin list
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                // The checks run in a fixed order: Watchlist tab first, then a non-blank query,
                // then the failed flag, and the plain empty message last.
                val watchlist = ExploreTab.Watchlist
                if ((capturedO as ExploreTab) == watchlist) {
                    val impl = composer as x0.q_2
                    impl.X(-1997278161)
                    NeonKit.EmptyState("star", "No favourites yet", "Tap the star on any coin to keep it here.", null, null,
                            null, impl, 438, 56)
                    impl.q(false)
                } else {
                    val explore = capturedN as x0.W_2
                    // A query of only spaces counts as blank and falls through to the failed and
                    // empty checks.
                    if (!(explore.value as ExploreState).query.isBlank()) {
                        val impl = composer as x0.q_2
                        impl.X(-1997273513)
                        NeonKit.EmptyState("explore", "No matches",
                                "Nothing in this list matches \u201c" + (explore.value as ExploreState).query +
                                "\u201d. Paste a contract address to open any coin.", null, null, null, impl, 54, 56)
                        impl.q(false)
                    } else {
                        // failed is read only when the tab is not Watchlist and the query is
                        // blank.
                        val failed = (explore.value as ExploreState).failed
                        val viewModel = capturedP as ExploreViewModel
                        if (failed) {
                            val impl = composer as x0.q_2
                            impl.X(-1997267950)
                            val base = J0.l_2.M
                            impl.X(-1997263613)
                            var errorSemantics = impl.M()
                            if (errorSemantics === empty) {
                                // f3.c_2(7) is built once as the semantics setter for the error
                                // view.
                                errorSemantics = f3.c_2(7)
                                impl.h0(errorSemantics)
                            }
                            val setErrorSemantics = errorSemantics as (Any?) -> Unit
                            impl.q(false)
                            val errorModifier = p1.j.a(base, false, setErrorSemantics)
                            impl.X(-1997261719)
                            val viewModelChanged = impl.i(viewModel)
                            var retry = impl.M()
                            if (viewModelChanged || retry === empty) {
                                // ExploreAction mode 4 is the retry handler; the plain empty state
                                // uses mode 5 for refresh.
                                retry = ExploreAction(viewModel, 4)
                                impl.h0(retry)
                            }
                            val onRetry = retry as () -> Unit
                            impl.q(false)
                            // The error state gets a Retry button bound to the cached handler.
                            NeonKit.EmptyState("chart", "Couldn't load coins",
                                    "The market data didn't answer in time. Check your connection and try again.",
                                    errorModifier, "Retry", onRetry, impl, 25014, 0)
                            impl.q(false)
                        } else {
                            val impl = composer as x0.q_2
                            impl.X(-1997260095)
                            impl.X(-1997257367)
                            val viewModelChanged = impl.i(viewModel)
                            var refresh = impl.M()
                            if (viewModelChanged || refresh === empty) {
                                refresh = ExploreAction(viewModel, 5)
                                impl.h0(refresh)
                            }
                            val onRefresh = refresh as () -> Unit
                            impl.q(false)
                            // When nothing failed, the empty state offers a Refresh button
                            // instead.
                            NeonKit.EmptyState("chart", "Nothing yet", "This list is empty right now.", null, "Refresh", onRefresh,
                                    impl, 25014, 8)
                            impl.q(false)
                        }
                    }
                }
                return Unit
            }
            // Cases 9 to 21 pass the same three arguments to one helper each and return its Unit.
            9 -> return featuredItem(arg1, arg2, arg3)
            10 -> return marketRowsItem(arg1, arg2, arg3)
            11 -> return leaderRowsItem(arg1, arg2, arg3)
            12 -> return shareBarItem(arg1, arg2, arg3)
            13 -> return profileHeaderItem(arg1, arg2, arg3)
            14 -> return holdingsItem(arg1, arg2, arg3)
            15 -> return soundSettingsGroup(arg1, arg2, arg3)
            16 -> return rewardsItem(arg1, arg2, arg3)
            17 -> return adminItem(arg1, arg2, arg3)
            18 -> return walletTopBar(arg1, arg2, arg3)
            19 -> return signInItem(arg1, arg2, arg3)
            20 -> return autoLaunchCard(arg1, arg2, arg3)
            21 -> return gameHeaderItem(arg1, arg2, arg3)
            else -> {
                // post composer: placeholder text shown over the empty input
                val inner = arg1 as (Any?, Any?) -> Any?
                val composer = arg2 as x0.m_2
                // This body wraps arg1, the inner content, so it reads the change bits like
                // soundSettingsGroup does with its scope.
                var changed = (arg3 as Number).toInt()
                if ((6 and changed) == 0) {
                    // When the low two bits are unset, 4 is added if i(inner) reports a change,
                    // otherwise 2.
                    changed = changed or (if (!(composer as x0.q_2).i(inner)) 2 else 4)
                }
                // Skip only when changed masked with 0x13 is 18 and D() is true; changed = 20,
                // inner changed, always redraws.
                if ((0x13 and changed) == 18) {
                    val skipping = composer as x0.q_2
                    if (skipping.D()) {
                        skipping.R()
                        return Unit
                    }
                }
                val impl = composer as x0.q_2
                impl.X(-2020394736)
                // The placeholder shows only while the text in capturedN is empty; typing one
                // character removes it.
                if (((capturedN as x0.W_2).value as String).length == 0) {
                    // A null value in capturedP gives the coin prompt with capturedO after a
                    // dollar sign; any non-null value gives "What's new?".
                    app.state.X0_2.b(if (((capturedP as x0.W_2).value as String?) == null)
                            "Why \$" + (capturedO as String?) + "? Tell holders what you see"
                            else "What's new?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, NeonKit.textStyle(O3.a_2.B(14), null, NeonTheme.colors().textHint, 0L, 10), impl, 0, 0, 65534)
                }
                // Closes the -2020394736 key whether or not the placeholder was drawn.
                impl.q(false)
                // The inner content is always drawn after the placeholder, given only the bits of
                // changed masked with 0xe.
                inner(impl, changed and 0xe)
                return Unit
            }
        }
    }
}
