/*
 * Draws one of eleven fixed list entries, chosen by the kind given at construction, whenever it is
 * invoked with an item scope, a composer and a changed bitmask. Every branch casts the three
 * arguments the same way and skips its body when both the bitmask check and the composer allow it.
 * Most branches draw a single empty-state panel or list row wired to onClick. One branch shows a
 * spinner that DelayedFlagSetter later swaps for a timeout message, and another builds a tappable
 * row by hand out of nested layout nodes.
 */
package app.ui

import app.components.Components
import app.icons.ChainIcons
import app.profile.ProfileRows
import app.theme.NeonTheme
import kotlinx.coroutines.CoroutineScope
import x0.Composer
import x0.ComposerImpl
import x0.MutableState

/**
 * kind picks the branch in invoke, and any value outside 0 through 9, negatives included, falls to
 * the last branch. onClick is the one action the branches wire up.
 */
class ExploreListItems(
    private val onClick: () -> Unit,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Unit {

    override fun invoke(o1: Any?, o2: Any?, o3: Any?) {
        when (kind) {
            0 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                // Skipping needs bit 0 of the bitmask clear, bit 4 set and the composer skipping.
                // For example, 0x10 or 0x30 with skipping true skips, while 0x11 or 0x00 always
                // draws.
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    Components.EmptyState("explore", "Coin not found", "This coin isn't available right now.", null, "Go back", onClick, composer, 25014, 8)
                }
            }
            1 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                // This is the same skip rule as the first branch, written inverted so that the
                // drawing code sits in the if-part.
                if ((intValue and 0x11) != 0x10 || !n.skipping) {
                    // Spinner until the delayed flag flips, then the timeout error
                    val n2 = composer as ComposerImpl
                    // The flag state and the delayed setter are both remembered inside this one
                    // replace group, so they keep their identity across recompositions. The flag
                    // starts as false.
                    n2.startReplaceGroup(-488518250)
                    var rememberedValue = n2.rememberedValue()
                    // x0.l_2.a marks an empty slot. A new state is created and stored only when
                    // that marker is found, and later passes read the stored one back.
                    if (rememberedValue == x0.l_2.a) {
                        rememberedValue = x0.d_2.O(false, x0.Q_2.R)
                        n2.updateRememberedValue(rememberedValue)
                    }
                    val state = rememberedValue as MutableState<Boolean>
                    // The setter is built once and captures this same state object, so when its
                    // delay ends it flips exactly the flag that is read below.
                    var effect = B.t_2.k(n2, false, -488516411)
                    if (effect == x0.l_2.a) {
                        effect = DelayedFlagSetter(state)
                        n2.updateRememberedValue(effect)
                    }
                    val suspendAction = effect as suspend CoroutineScope.() -> Unit
                    n2.endReplaceGroup()
                    x0.d_2.f(suspendAction, Unit, n2)
                    // While the flag is false only the spinner is shown. Once the setter has
                    // written true, the error panel with its Go back action takes its place.
                    if (!state.value) {
                        // Each outcome opens its own replace group with a distinct key, so the
                        // composer does not reuse the spinner's slots for the error panel. The
                        // shared end call after the if/else closes whichever group was opened.
                        n2.startReplaceGroup(-488513982)
                        ChatScreen.Spinner(0, n2)
                    } else {
                        n2.startReplaceGroup(-488513114)
                        val n1 = J0.l_2.M
                        n2.startReplaceGroup(-488508101)
                        // No input is compared here, so the click handler is stored once and
                        // reused for as long as this group stays in the composition.
                        var rememberedValue2 = n2.rememberedValue()
                        if (rememberedValue2 == x0.l_2.a) {
                            rememberedValue2 = com.gartatra.sdk.android.Module.m_2(26)
                            n2.updateRememberedValue(rememberedValue2)
                        }
                        val clickHandler = rememberedValue2 as (Any?) -> Unit
                        n2.endReplaceGroup()
                        Components.EmptyState("explore", "Couldn't load this coin", "The coin data didn't answer in time. Check your connection, then go back and open it again.", p1.j.a(n1, false, clickHandler), "Go back", onClick, n2, 25014, 0)
                    }
                    n2.endReplaceGroup()
                } else {
                    n.skipToGroupEnd()
                }
            }
            2 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                // This is the same skip rule again, with drawing in the if-part.
                if ((intValue and 0x11) != 0x10 || !n.skipping) {
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.f(J0.l_2.M, 20f), composer)
                    val colorState = NeonTheme.colors.accent
                    val n2 = composer as ComposerImpl
                    n2.startReplaceGroup(-12695316)
                    val callback0 = onClick
                    // changed compares onClick with the value seen last time. A new callback
                    // rebuilds the wrapper, while an unchanged one reuses the stored instance.
                    val changed = n2.changed(callback0)
                    var rememberedValue = n2.rememberedValue()
                    if (changed || rememberedValue == x0.l_2.a) {
                        // The banner receives this ActionWrapper of kind 4 around onClick, not
                        // onClick itself.
                        rememberedValue = ActionWrapper(callback0, 4)
                        n2.updateRememberedValue(rememberedValue)
                    }
                    val action = rememberedValue as () -> Unit
                    n2.endReplaceGroup()
                    // The banner's title, icon name and accent colour are fixed. The calls just
                    // before and after it, with sizes 20 and 11, frame it.
                    Components.Banner("About to graduate", null, "rocket", colorState, null, action, composer, 390, 18)
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.f(J0.l_2.M, 11f), composer)
                } else {
                    n.skipToGroupEnd()
                }
            }
            3 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    // The count of 5 chains is part of a fixed string and is not derived from any
                    // list of chains.
                    Components.EmptyState("star", "No favourites yet", "Tap the star on any coin, on any of the 5 chains, to keep it here.", null, "Browse coins", onClick, composer, 25014, 8)
                }
            }
            4 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    Components.EmptyState("wallet", "Sign in to see your fees", "Fees from coins you created land in your wallet.", null, "Sign in", onClick, composer, 25014, 8)
                }
            }
            // Kinds 5, 7, 8, 9 and the fallback all draw a ListRow from a title, onClick and a
            // subtitle, and they differ only in their text.
            5 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    ProfileRows.ListRow("Blocked users", onClick, "On this phone only", null, composer, 390, 8)
                }
            }
            6 -> {
                val item = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.a_2.n(J0.l_2.M, 0.0f, 16f, 0.0f, 0.0f, 13)
                    val weighted = androidx.compose.foundation.layout.c_2.d(rowModifier, 1.0f)
                    // Components.rounded with 18 and Components.tappable with onClick wrap the
                    // row's modifier, so the whole row, not just its text, takes the tap.
                    val clickableRow = Components.tappable(3, Components.rounded(weighted, 18f), onClick, false)
                    val n2 = androidx.compose.foundation.layout.a_2.k(clickableRow, 14f, 12f)
                    val alignment = J0.b_2.W
                    val measurePolicy = e0.T_2.a(e0.k_2.a, alignment, composer, 48)
                    val n3 = composer as ComposerImpl
                    val keyHash = n3.compoundKeyHash
                    val compositionContext = n3.currentCompositionLocalMap
                    val modifier = J0.a_2.d(n2, composer)
                    val constructor = i1.j.b
                    // The outer node is created only while the composer is inserting and is reused
                    // on recomposition. Its key hash is written again only when inserting or when
                    // the stored hash differs.
                    n3.startNode()
                    if (n3.inserting) {
                        n3.createNode(constructor)
                    } else {
                        n3.useNode()
                    }
                    x0.d_2.W(i1.j.e, measurePolicy, composer)
                    x0.d_2.W(i1.j.d, compositionContext, composer)
                    if (n3.inserting || n3.rememberedValue() != keyHash) {
                        B.t_2.u(keyHash, n3, keyHash, i1.j.f)
                    }
                    x0.d_2.W(i1.j.c, modifier, composer)
                    ChainIcons.tokenIcon("gift", 18.0f, NeonTheme.colors.highlight, 0.0f, false, null, composer, 54, 56)
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.n(J0.l_2.M, 10f), composer)
                    val spacerModifier = e0.V_2.b(1.0f)
                    val measurePolicy2 = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
                    val n4 = composer as ComposerImpl
                    val keyHash2 = n4.compoundKeyHash
                    val compositionContext2 = n4.currentCompositionLocalMap
                    val modifier2 = J0.a_2.d(spacerModifier, composer)
                    // The inner node holds the two text lines. It is ended before the trailing
                    // chevron is drawn, so the chevron lands in the outer node beside it.
                    n4.startNode()
                    if (n4.inserting) {
                        n4.createNode(constructor)
                    } else {
                        n4.useNode()
                    }
                    x0.d_2.W(i1.j.e, measurePolicy2, composer)
                    x0.d_2.W(i1.j.d, compositionContext2, composer)
                    if (n4.inserting || n4.rememberedValue() != keyHash2) {
                        B.t_2.u(keyHash2, n4, keyHash2, i1.j.f)
                    }
                    x0.d_2.W(i1.j.c, modifier2, composer)
                    app.state.X0_2.b("Creator fees", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Components.textStyle(O3.a_2.A(14.5), w1.z.S, 0L, 0L, 12), composer, 6, 0, 65534)
                    // The subtitle differs from the title only in its text, its smaller style and
                    // the theme's muted colour.
                    app.state.X0_2.b("Claim fees \u00b7 link X \u00b7 payout wallet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Components.textStyle(O3.a_2.B(12), null, NeonTheme.colors.muted, 0L, 10), composer, 6, 0, 65534)
                    n4.endNode()
                    ChainIcons.tokenIcon("chev", 16.0f, NeonTheme.colors.muted, 0.0f, false, null, composer, 54, 56)
                    // The outer node is closed last, matching the order in which the two nodes
                    // were started.
                    n3.endNode()
                }
            }
            7 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    ProfileRows.ListRow("Achievements", onClick, "Unlock sparkly profile frames", null, composer, 390, 8)
                }
            }
            8 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    ProfileRows.ListRow("Invite rewards", onClick, "Earn from friends' trades", null, composer, 390, 8)
                }
            }
            9 -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    ProfileRows.ListRow("⚡ Auto Launch", onClick, "Turn a hot post into a coin in seconds", null, composer, 390, 8)
                }
            }
            else -> {
                val it = o1 as f0.b_2
                val composer = o2 as Composer
                val intValue = (o3 as Number).toInt()
                val n = composer as ComposerImpl
                if ((intValue and 0x11) == 0x10 && n.skipping) {
                    n.skipToGroupEnd()
                } else {
                    ProfileRows.ListRow("\ud83d\udcf2 Trade on Telegram", onClick, "Buy, sell and get alerts inside Telegram", null, composer, 390, 8)
                }
            }
        }
    }
}
